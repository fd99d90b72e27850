/*
 * Shows the home screen: a header banner, a catalogue list of service entries, a search box and
 * the current city, all filled from server requests. onCreateView inflates and binds the layout
 * once and reuses it when it is called again. onActivityCreated then sizes the header, starts the
 * location lookup and loads the list and the banner. onResume reloads both when the saved city
 * differs from the one shown. Location fixes are sent to the server to resolve a city, and the
 * reply goes through mHandler, which updates the city label and the saved city info. Item clicks
 * open login, a mapped activity or a web page, depending on the item URL.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseFragment;
import com.meltano.mobileoazw.config.ClassMapper;
import com.meltano.mobileoazw.ui.activites.CityListActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiListActivity;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.HomePageListAdapter;
import com.meltano.mobileoazw.ui.view.ListViewForScrollView;
import com.meltano.mobileoazw.utils.DisplayUtil;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.meltano.mobileoazw.utils.ToastManager;
import com.meltano.mobileoazw.utils.URIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {

    /**
     * Query parameter key in item URLs: the value yes requires a logged-in user before opening,
     * and the value any adds the user id and type to the launched intent.
     */
    private static final String LOGIN="login";

    /**
     * Kept across onCreateView calls so that the layout is inflated and bound only once.
     */
    private View mRootView;

    @Bind(R.id.listView)
    ListViewForScrollView listView;

    private HomePageListAdapter mAdapter;

    private Map<String, Object> data = new HashMap<>();

    @Bind(R.id.headImg)
    ImageView headImg;

    @Bind(R.id.headBtn)
    ImageView headBtn;

    @Bind(R.id.head)
    View head;

    @Bind(R.id.layout_city)
    LinearLayout layout_city;

    @Bind(R.id.text_city)
    TextView text_city;

    @Bind(R.id.edit_search)
    EditText edit_search;

    @OnClick(R.id.search_btn)
    void searchBtnOnAction(View v){
        searchData(edit_search.getText().toString());
    }

    /**
     * 实现搜索功能
     * @param itemName
     */
    public void searchData(String itemName){
        // Blank input does nothing; otherwise the text goes to the list activity under the
        // searchText extra.
        if(!StringUtil.isBlank(itemName)){
            Intent intent=new Intent();
            intent.setClass(getContext(), BanshiListActivity.class);
            intent.putExtra("searchText", itemName);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates, binds and sets up the adapter and item click handler;
        // later calls return the same view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home, container, false);
            ButterKnife.bind(this, mRootView);
            mAdapter = new HomePageListAdapter(getContext());
            listView.setAdapter(mAdapter);
            mAdapter.setItemClick(new HomePageListAdapter.ItemClick() {
                @Override
                public void hgItemClick(HomePageListAdapter.HGItem hgItem) {
                    String startURl = hgItem.getUrl();
                    try {
                        if (!StringUtil.isBlank(startURl)) {

                            Map<String,String> params = URIUtils.getParams(startURl);
                            // The login check comes first: an item marked login=yes opens the
                            // login screen instead of its target while no user is logged in,
                            // whatever its scheme.
                            if(params!=null && "yes".equals(params.get(LOGIN)) && !LoginInfo.isLogin()){
                                Intent intent = new Intent(getContext(),UserLoginActivity.class);
                                startActivity(intent);
                            }else if (startURl.startsWith("ac://")) {
                                URI uri = new URI(startURl);
                                Map<String,String> args =  URIUtils.getParams(startURl);
                                Intent intent = ClassMapper.getIntent(getContext(),
                                        uri.getHost());

                                if (intent!=null) {

                                    for (String key: args.keySet()) {
                                        intent.putExtra(key,args.get(key));
                                    }

                                    if ("any".equals(params.get(LOGIN)) ) {
                                        intent.putExtra("UserId", LoginInfo.getUser_id());
                                        intent.putExtra("UserType", LoginInfo.getType());
                                    }

                                    startActivity(intent);
                                }else{
                                    ToastHelper.showString(getContext(),"抱歉,该功能还未实现!");
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getContext(),
                                        WebActivity.class);
                                intent.putExtra("url", startURl);
                                startActivity(intent);
                            }

                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        ToastHelper.showString(getContext(),"抱歉,该功能还未实现!");
                    }
                }
            });
        }

        // A reused root view may still be attached to its previous container; it is detached so
        // the new container can add it.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLocation();
        // The header takes the full window width at a 0.375 height ratio. For example, 1080 px
        // wide gives (int) 405.0 = 405 px high.
        int widht = DisplayUtil.getWindowsWidth(getActivity());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        layoutParams.width = widht;
        layoutParams.height = (int) (widht*0.375);
        head.setLayoutParams(layoutParams);
        // loadCity in onResume repeats both requests when the label differs from the saved city,
        // so on first display they may run twice.
        initData();
        headImg();
    }

    /**
     * 页面销毁后停止获取当前位置
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationManager stays null if getLocation never ran. removeUpdates unregisters the
        // listener that getLocation registered.
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException e) {
                Log.e("SecurityException", e.toString());
            }
        }
    }

    /**
     * 加载页面
     */
    public void initData() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());
        // Each catalogue entry's subList becomes HGItems (id, name, imgurl, url). The entry itself
        // becomes a HolderItem whose catalog_name and catalog_img_url are turned into text by
        // string concatenation. A null reply leaves the list unchanged.
        DE.serverCMD("app/sys/selectIndexModel.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i(object + "");
                List<Map<String, Object>> data = (List) object;
                if (data != null) {
                    List<HomePageListAdapter.HolderItem> listData = new ArrayList<>(data.size());
                    for (Map<String, Object> dataTtem : data) {
                        List<Map<String, String>> itemList = (List) dataTtem.get("subList");
                        List<HomePageListAdapter.HGItem> hgItemList = new ArrayList<>();
                        for (Map<String, String> item : itemList) {
                            hgItemList.add(new HomePageListAdapter.HGItem(item.get("id"), item.get("name"), item.get("imgurl"), item.get("url")));
                        }
                        listData.add(new HomePageListAdapter.HolderItem(dataTtem.get("catalog_name") + "", dataTtem.get("catalog_img_url") + "", hgItemList));
                    }
                    mAdapter.notifyAdapter(listData);
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });

    }

    /**
     * 加载header广告图
     */
    public void headImg() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());
        DE.serverCMD("app/sys/selectIndexTop.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i(object + "");
                Map<String, String> data = (Map) object;
                if (data != null) {
                    // The banner's target URL is kept as the button's tag for onGoToAction. Both
                    // views are hidden first, and each is shown again only if its image path is
                    // non-empty. The paths are relative and are prefixed with the server root.
                    headBtn.setTag(data.get("url"));
                    headBtn.setVisibility(View.GONE);
                    headImg.setVisibility(View.INVISIBLE);

                    if (StringUtil.isNotEmpty(data.get("imgurl"))) {
                        headImg.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + data.get("imgurl"), headImg);
                    }

                    if (StringUtil.isNotEmpty(data.get("subimgurl"))) {
                        headBtn.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + data.get("subimgurl"), headBtn);
                    }
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    /**
     * 跳转页面点击事件
     * @param v
     */
    @OnClick(R.id.headBtn)
    void onGoToAction(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivity.class);
        // Reads the URL that the headImg reply stored as the tag, converted to text by
        // concatenation.
        intent.putExtra("url", headBtn.getTag() + "");
        startActivity(intent);
    }


    /**
     * 跳转到城市列表界面
     *
     * @param v
     */
    @OnClick(R.id.layout_city)
    void onCurrentCity(View v) {
        String city = DeviceInfo.getCityName();
        Intent intent = new Intent();
        intent.setClass(getContext(), CityListActivity.class);
        // With no saved city, the fixed default name is passed as current_city.
        if (city == null) {
            city = "望城";
        }
        intent.putExtra("current_city", city);
        startActivity(intent);
    }

    /**
     * Handles messages on the looper of the thread that created the fragment. Message 1 shows the
     * default city name, and message 2 saves and shows the resolved city.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    text_city.setText("望城");
                    break;
                case 2:
                    Map<String, Object> newData = (Map<String, Object>) msg.obj;
                    setCity(newData);
                    break;
            }
        }
    };

    /**
     * Only location changes matter here; the status and provider callbacks are empty. Each new fix
     * triggers a server city lookup.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        //位置发生改变后调用
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }
    };

    private LocationManager locationManager;
    private String provider;

    /**
     * 获取地理位置信息
     */
    private void getLocation() {
        //获取地理位置管理器
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // GPS is preferred over network. With neither enabled, the user is asked to turn on
        // location, and no listener is registered.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            ToastManager.getInstance(getActivity()).showToast("请打开网络定位服务...");
            return;
        }
        // Both location calls throw SecurityException without location permission; it is logged
        // and the lookup is skipped. Updates then arrive at most every 5000 ms and after at least
        // 5 m of movement.
        try {
            //获取Location
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                //不为空,显示地理位置经纬度
                showLocation(location);
            }
            //监视地理位置变化
            locationManager.requestLocationUpdates(provider, 5000, 5, locationListener);
        } catch (SecurityException e) {
            Log.e("SecurityException", e.toString());
        }
    }

    /**
     * 根据经纬度查询当前所在城市
     *
     * @param location
     */
    private void showLocation(Location location) {
        Map<String, String> param = new HashMap<>();
        // Coordinates are sent to the server as decimal text.
        param.put("lat", location.getLatitude() + "");
        param.put("lon", location.getLongitude() + "");
        DE.serverCMD("app/item/selectOrgByLat.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i(object + "");
                Map<String, Object> newData = (Map) object;
                // A non-null reply is sent as message 2. A null or empty reply also sends message
                // 1, so an empty map first runs setCity, which does nothing without an orgname,
                // and then shows the default name.
                if (newData != null) {
                    Message msg = Message.obtain();
                    msg.obj = newData;
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
                if (newData == null || newData.size() == 0) {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
                mHandler.sendEmptyMessage(9);
            }
        });

    }


    /**
     * 页面重新加载时
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCity();
    }

    /**
     * 加载当前城市
     */
    private void loadCity() {
        String city = DeviceInfo.getCityName();
        // If the saved city differs from the label, the list and banner are requested again. A
        // null saved city never equals the label text, so it always reloads. The label then shows
        // the saved city or the default name.
        String cityName = text_city.getText().toString();
        if (!cityName.equals(city)) {
            initData();
            headImg();
        }
        text_city.setText(city == null ? "望城" : city);
    }


    /**
     * 保存并显示定位得到的城市
     */
    private void setCity(Map<String, Object> newData) {
        // Values are turned into text only when present, so a missing key stays null. Name and
        // number are saved and shown only when a non-empty name came back.
        String orgname = newData.get("orgname") == null ? null : newData.get("orgname") + "";
        String orgnumber = newData.get("orgnumber") == null ? null : newData.get("orgnumber") + "";
        if (StringUtil.isNotEmpty(orgname)) {
            DeviceInfo.setCityName(getContext(), orgname);
            DeviceInfo.setCityNum(getContext(), orgnumber);
            text_city.setText(orgname);
        }
    }

}
