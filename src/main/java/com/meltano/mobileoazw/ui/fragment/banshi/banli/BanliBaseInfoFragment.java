/*
 * Shows one case, named by the itemInsid argument, as key and value rows, and is the base for the
 * case's other tabs. onCreateView inflates the layout, wires the adapter and row taps, then sends
 * getCmd() with itemInsid. On success, toRows turns the answer into rows and the adapter is
 * refreshed. Subclasses override getCmd, toRows and onClickRow, and build instances through
 * withItemInsid so the argument key matches. Here toRows also sets the header, and taps do
 * nothing.
 */
package com.meltano.mobileoazw.ui.fragment.banshi.banli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanBaseInfoListAdapter;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanBaseInfoListAdapter.HolderItem;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办理-基本信息: the case's fields. The other tabs of a case reuse it with their own call and rows.
 */
public class BanliBaseInfoFragment extends Fragment {

    private static final String ARG_ITEM_INSID = "itemInsid";

    private BanshizhinanBaseInfoListAdapter mAdapter;

    private TextView head_tv;

    public static BanliBaseInfoFragment newInstance(String itemInsid) {
        return withItemInsid(new BanliBaseInfoFragment(), itemInsid);
    }

    /**
     * Generic so each subclass's newInstance returns its own type; setArguments must run before
     * the fragment is added, as the support library requires.
     */
    static <T extends Fragment> T withItemInsid(T fragment, String itemInsid) {
        Bundle args = new Bundle();
        args.putString(ARG_ITEM_INSID, itemInsid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banshi_baseinfo, container, false);
        head_tv = (TextView) view.findViewById(R.id.head_tv);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new BanshizhinanBaseInfoListAdapter(getContext());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickRow(mAdapter.getItem(position));
            }
        });
        Map<String, String> param = new HashMap<>();
        // Instances built with withItemInsid carry this key; without it the server is sent a null
        // itemInsid.
        param.put("itemInsid", getArguments().getString(ARG_ITEM_INSID));
        DE.serverCMD(getCmd(), param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                // The answer can arrive after onDestroyView has set mAdapter to null; this check
                // drops it then.
                if (object != null && mAdapter != null) {
                    mAdapter.notifyAdapter(toRows(object));
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a late answer is ignored instead of filling a list that is no longer shown.
        mAdapter = null;
    }

    protected String getCmd() {
        return "app/user/db/selectBjJbxx.jsp";
    }

    protected List<HolderItem> toRows(Object object) {
        // Expects one map for the case; a missing value leaves the header empty or hides that
        // row's second line.
        Map<String, String> data = (Map<String, String>) object;
        head_tv.setText(data.get("item_insname"));
        List<HolderItem> rows = new ArrayList<>();
        rows.add(new HolderItem("办件名称", data.get("item_insname")));
        rows.add(new HolderItem("当前环节", data.get("act_name")));
        rows.add(new HolderItem("受理时间", data.get("accept_time")));
        rows.add(new HolderItem("申请人", data.get("apply_name")));
        return rows;
    }

    protected void onClickRow(HolderItem item) {
    }
}
