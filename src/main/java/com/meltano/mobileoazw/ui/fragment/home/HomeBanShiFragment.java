/*
 * Home tab for service matters, made of a header banner, a grid of hot themes, a list of hot
 * matters, a search box and three category entries. The layout is inflated once and cached in
 * mRootView. onActivityCreated sizes the banner and sends three server requests, whose JSON
 * callbacks fill the list adapter, the grid adapter and the banner images. Each tap or search
 * builds an Intent and starts another activity, passing either the search text or values from the
 * tapped item's server map as extras. onResume decides each time whether the enterprise entry is
 * shown.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.meltano.mobileoazw.ui.activites.banshi.BanshiActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiListActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiZhiNanActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.HomeBanShiListAdapter;
import com.meltano.mobileoazw.ui.view.ListViewForScrollView;
import com.meltano.mobileoazw.ui.view.gridview.HomeBanShiImageTextGridAdapter;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridView;
import com.meltano.mobileoazw.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 办事fragment
 */
public class HomeBanShiFragment extends BaseFragment {

    private static final String LOGIN = "login";
    @Bind(R.id.listView)
    ListViewForScrollView listView;
    @Bind(R.id.gridview)
    ImageTextGridView gridview;
    @Bind(R.id.headImg)
    ImageView headImg;
    @Bind(R.id.headBtn)
    ImageView headBtn;
    @Bind(R.id.search_input)
    EditText search_input;
    @Bind(R.id.head)
    View head;
    @Bind(R.id.llQiye)
    LinearLayout llQiye;
    private HomeBanShiListAdapter mAdapter;
    HomeBanShiImageTextGridAdapter grideAdapter;
    /**
     * Cached root view, kept across onCreateView calls so that the layout, view bindings and
     * adapters are built only once per fragment instance.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home_banshi, container, false);
            ButterKnife.bind(this, mRootView);
            mAdapter = new HomeBanShiListAdapter(getContext());
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(lonItemClickListener);

            grideAdapter = new HomeBanShiImageTextGridAdapter(getContext());
            gridview.setAdapter(grideAdapter);
            gridview.setOnItemClickListener(gonItemClickListener);

            search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Either the keyboard's send action or a hardware Enter key triggers the
                    // search. Returning true consumes the event, and any other action falls
                    // through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        searchData(search_input.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
        }
        // A reused root view may still be attached to the container from the previous view
        // creation. A view can have only one parent, so it is detached first to avoid an
        // IllegalStateException when the fragment manager adds it again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;

    }

    @OnClick(R.id.search_btn)
    void searchBtnOnAction(View v) {
        searchData(search_input.getText().toString());
    }

    /**
     * Text that StringUtil.isBlank rejects starts nothing. Otherwise the text goes to
     * BanshiListActivity under the searchText extra.
     */
    public void searchData(String itemName) {
        if (!StringUtil.isBlank(itemName)) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BanshiListActivity.class);
            intent.putExtra("searchText", itemName);
            startActivity(intent);
        }
    }

    /**
     * List row tap. Each extra is read from the raw server map kept in the row's HolderItem, so
     * these keys must match those returned by the hot-matters request. A missing key passes a null
     * extra.
     */
    private AdapterView.OnItemClickListener lonItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BanshiZhiNanActivity.class);
            intent.putExtra("id", mAdapter.getItem(position).getcContent().get("id"));
            intent.putExtra("name", mAdapter.getItem(position).getcContent().get("item_name"));
            intent.putExtra("orgId", mAdapter.getItem(position).getcContent().get("orgid"));
            intent.putExtra("orgName", mAdapter.getItem(position).getcContent().get("orgname"));
            intent.putExtra("is_interface", mAdapter.getItem(position).getcContent().get("is_interface"));
            startActivity(intent);
        }
    };

    /**
     * Grid cell tap opens BanshiListActivity by catalog rather than by search text. queryID
     * carries the cell's catalog_id, and QUERYTYPE is fixed to serviceId.
     */
    private AdapterView.OnItemClickListener gonItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String catalog_id = grideAdapter.getItem(position).getcContent().get("catalog_id");
            Intent intent = new Intent();
            intent.setClass(getContext(), BanshiListActivity.class);
            intent.putExtra("queryID", catalog_id);
            intent.putExtra("QUERYTYPE", "serviceId");
            startActivity(intent);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner is sized to the full window width with a 0.375 height ratio; for example, a
        // width of 1080 px gives a height of 405 px. The cast assumes head sits directly inside a
        // LinearLayout.
        int widht = DisplayUtil.getWindowsWidth(getActivity());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        layoutParams.width = widht;
        layoutParams.height = (int) (widht * 0.375);
        head.setLayoutParams(layoutParams);
        // The three requests run independently and their callbacks may return in any order, each
        // touching only its own adapter or views. This method runs again whenever the view is
        // recreated, so data is reloaded even when the cached view is reused.
        selectHotThemeInfo();
        selectHotDeptInfo();
        headImg();
    }

    /**
     * 首页-热门事项
     */
    public void selectHotThemeInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());
        // Despite the method's name, this posts to selectHotBaseInfo.jsp and fills the list, not
        // the grid.
        DE.serverCMD("app/item/selectHotBaseInfo.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                List<HomeBanShiListAdapter.HolderItem> datalist = new ArrayList<>();
                // A null response yields an empty list, so the list is cleared rather than left
                // stale. Each row shows item_name and keeps the whole map for
                // lonItemClickListener.
                if (data != null) {
                    for (Map<String, String> item : data) {
                        datalist.add(new HomeBanShiListAdapter.HolderItem(item.get("item_name"), item));
                    }
                }
                mAdapter.notifyAdapter(datalist);
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                // Failures are only logged, and the list keeps whatever it showed before.
                Logger.e(desc);
            }
        });
    }

    /**
     * 首页-热门主题
     */
    public void selectHotDeptInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());
        // Posts to selectHotThemeInfo.jsp and fills the grid. Cells are labelled with catalog_name
        // and keep the whole map so that gonItemClickListener can read catalog_id.
        DE.serverCMD("app/item/selectHotThemeInfo.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                List<HomeBanShiListAdapter.HolderItem> datalist = new ArrayList<>();
                if (data != null) {
                    for (Map<String, String> item : data) {
                        datalist.add(new HomeBanShiListAdapter.HolderItem(item.get("catalog_name"), item));
                    }
                }
                // setData stores the items, and notifyDataSetChanged then redraws the grid with
                // them.
                grideAdapter.setData(datalist);
                grideAdapter.notifyDataSetChanged();
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    @OnClick({R.id.headBtn})
    void onGoToAction(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivity.class);
        // The URL comes from the tag set by headImg's callback. Until that succeeds the tag is
        // null, and the concatenation yields the string "null".
        intent.putExtra("url", headBtn.getTag() + "");
        startActivity(intent);
    }

    /**
     * 顶部图片
     */
    public void headImg() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());
        DE.serverCMD("app/sys/selectIndexTop.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                // url is stored on headBtn's tag for onGoToAction. Both image paths are relative,
                // so they are prefixed with the server root URL before loading into headImg and
                // headBtn.
                final Map<String, String> data = (Map<String, String>) object;
                if (data != null) {
                    headBtn.setTag(data.get("url"));
                    ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + data.get("imgurl"), headImg);
                    ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + data.get("subimgurl"), headBtn);
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    /**
     * The three category entries open the same BanshiActivity and differ only in the ITEM extra: 0
     * for llBumeng, 1 for llGeren and 2 for llQiye.
     */
    @OnClick(R.id.llBumeng)
    void bumengOnAction(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), BanshiActivity.class);
        intent.putExtra("ITEM", 0);
        startActivity(intent);
    }

    @OnClick(R.id.llGeren)
    void gerenOnAction(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), BanshiActivity.class);
        intent.putExtra("ITEM", 1);
        startActivity(intent);
    }

    @OnClick(R.id.llQiye)
    void qiyeOnAction(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), BanshiActivity.class);
        intent.putExtra("ITEM", 2);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the enterprise entry follows the current city setting. It is
        // visible only while the stored city number is blank, and otherwise it is removed from the
        // layout with GONE.
        if (StringUtil.isBlank(DeviceInfo.getCityNum())) {
            llQiye.setVisibility(View.VISIBLE);
        } else {
            llQiye.setVisibility(View.GONE);
        }
    }
}
