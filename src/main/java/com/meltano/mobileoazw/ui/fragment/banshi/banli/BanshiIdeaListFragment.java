/*
 * Lists the opinions on a case from selectBjYjList, one row per opinion. Each row's key is the
 * step, user and time joined by two spaces, and its value is the opinion text.
 */
package com.meltano.mobileoazw.ui.fragment.banshi.banli;

import com.meltano.mobileoazw.ui.adapter.BanshizhinanBaseInfoListAdapter.HolderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 办理-意见列表: who gave which opinion at which step.
 */
public class BanshiIdeaListFragment extends BanliBaseInfoFragment {

    public static BanshiIdeaListFragment newInstance(String itemInsid) {
        return withItemInsid(new BanshiIdeaListFragment(), itemInsid);
    }

    @Override
    protected String getCmd() {
        return "app/user/db/selectBjYjList.jsp";
    }

    @Override
    protected List<HolderItem> toRows(Object object) {
        List<HolderItem> rows = new ArrayList<>();
        for (Map<String, String> idea : (List<Map<String, String>>) object) {
            // A missing field is joined as the text null, since string concatenation turns null
            // into it.
            rows.add(new HolderItem(idea.get("act_name") + "  " + idea.get("user_name") + "  " + idea.get("time"),
                    idea.get("suggest")));
        }
        return rows;
    }
}
