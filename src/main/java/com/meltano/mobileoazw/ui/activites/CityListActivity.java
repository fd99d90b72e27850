/*
 * Shows regions fetched from the server and lets the user pick one. The pick is saved as the city
 * name and number, and the screen closes. The city passed in the CURRENT_CITY extra labels the
 * header and the toolbar title. getCityList sends a request with no parameters; its callback
 * stores the rows in data and posts to mHandler, whose codes 1, 2 and 9 show an empty notice, fill
 * the adapter, or show a network notice. List positions index data directly, so the adapter and
 * data must stay in the same order.
 */
package com.meltano.mobileoazw.ui.activites;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.adapter.MeListAdapter;
import com.meltano.mobileoazw.utils.ToastManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前所有地区
 */
public class CityListActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.text_city)
    TextView text_city;
    /**
     * Intent extra key. When it is absent, current_city is null and string concatenation shows
     * "null" in the header and title.
     */
    public static final String CURRENT_CITY="current_city";
    private String current_city;
    /**
     * Raw rows from the server, set inside the request callback. It stays null until a response
     * arrives and is read by position on click.
     */
    private List<Map<String,Object>> data;
    private MeListAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        current_city=getIntent().getStringExtra(CURRENT_CITY);
        // Must follow setContentView so the bound views exist to be found.
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        text_city.setText(current_city+"  (当前定位)");
        mAdapter = new MeListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(onItemClickAvoidForceListener);
        getCityList();
    }
    /**
     * Using position as an index into data works because loadView adds exactly one item per row,
     * in the same order. Concatenating with "" turns a missing key into the text "null".
     */
    private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {
        @Override
        public void onItemClickAvoidForce(AdapterView<?> adapterView, View view,
                                          int position, long id) {
            String orgname=""+data.get(position).get("orgname");
            String orgnumber=""+data.get(position).get("orgnumber");
            DeviceInfo.setCityName(getBaseContext(),orgname);
            DeviceInfo.setCityNum(getBaseContext(),orgnumber);
            finish();
        }
    };

    /**
     * 加载数据
     * @param objects
     */
    private void loadView(List<Map<String,Object>> objects)
    {
        // Each row becomes one HolderItem showing only its orgname, with 0 and null for the other
        // arguments.
        List<MeListAdapter.HolderItem> listData = new ArrayList<>();
        for (int i=0;i<objects.size();i++)
        {
            listData.add(new MeListAdapter.HolderItem(""+objects.get(i).get("orgname"), 0, null));
        }
        mAdapter.notifyAdapter(listData);

    }
    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * request callback run their UI work there.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes are set in getCityList: 1 for no rows, 2 for rows carried in msg.obj, 9 for a
            // failed request.
            switch (msg.what){
                case 1:
                    ToastManager.getInstance(CityListActivity.this).showToast("暂无数据");
                    break;
                case 2:
                    loadView((List<Map<String,Object>>) msg.obj);
                    break;
                case 9:
                    ToastManager.getInstance(CityListActivity.this).showToast("网络不太好哦");
                    break;
            }
        }
    };

    /**
     * 获取地区列表
     */
    private void getCityList(){
        Map<String,String> param=new HashMap<>();
        DE.serverCMD("app/item/selectCheckOrg.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object mObj) {
                Logger.i(mObj+"");
                data=(List<Map<String,Object>>)mObj;
                // Example: three rows post code 2 with the list, while null or zero rows post code
                // 1. The second condition is the exact complement of the first, so exactly one
                // branch runs.
                if (data!=null&&data.size()>0){
                    Message msg=Message.obtain();
                    msg.obj=data;
                    msg.what=2;
                    mHandler.sendMessage(msg);
                }else if (data==null||data.size()==0){
                    mHandler.sendEmptyMessage(1);
                }

            }

            @Override
            public void onJSONFailure(int i, String s) {
                // Only the message text is logged; the failure code is not used, and the user sees
                // the code 9 notice.
                Logger.e(s);
                mHandler.sendEmptyMessage(9);
            }
        });
    }
    /**
     * The title includes the current city and shows "null" when the extra was missing.
     */
    @Override
    public String returnToolBarTitle() {
        return "当前地区 - "+current_city;
    }
}
