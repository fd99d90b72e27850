/*
 * Loads rows from the server each time the screen comes to the front, and leaves drawing and taps
 * to the subclass. onCreate builds the adapter, whose getView forwards to adapterGetView, and
 * wires row taps to onClickItem. onResume then sends getCmd() with getCmdParams() and replaces the
 * adapter's rows with the answer. The adapter field links these steps, and onCreate always runs
 * before onResume in the activity lifecycle.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.adapter.ListDataAdapter;
import com.meltano.mobileoazw.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list loaded from getCmd() with getCmdParams(), each row kept with its getIdKey() value as an
 * IDObject; the subclass draws the rows and handles a tap. It reloads whenever it is shown again.
 */
public abstract class CommListActivity extends BaseActivity {

    /**
     * Created in onCreate and replaced in content by every successful load; getItem reads it by
     * position.
     */
    private ListDataAdapter<IDObject<Map<String, String>>> mAdapter;

    protected abstract String getCmd();

    protected abstract Map<String, String> getCmdParams();

    /**
     * Key whose value in each row map becomes that row's id; a row lacking the key hands null to
     * its IDObject.
     */
    protected abstract String getIdKey();

    protected abstract void onClickItem(IDObject<Map<String, String>> item);

    protected abstract View adapterGetView(int position, View convertView, ViewGroup parent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_list);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        mAdapter = new ListDataAdapter<IDObject<Map<String, String>>>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return adapterGetView(position, convertView, parent);
            }
        };
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new OnItemClickAvoidForceListener() {
            @Override
            public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
                onClickItem(getItem(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads the list, and each
        // answer replaces all rows instead of adding to them.
        DE.serverCMD(getCmd(), getCmdParams(), new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                List<IDObject<Map<String, String>>> rows = new ArrayList<>();
                // Expects the answer to be a list of string maps; order is kept, so the nth map
                // becomes the row at position n.
                for (Map<String, String> row : (List<Map<String, String>>) object) {
                    rows.add(new IDObject<>(row.get(getIdKey()), row));
                }
                mAdapter.notifyAdapter(rows);
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                // Joining with "" turns a null desc into the text null instead of passing null to
                // the toast.
                ToastHelper.showString(getBaseContext(), "" + desc);
            }
        });
    }

    public IDObject<Map<String, String>> getItem(int position) {
        return mAdapter.getItem(position);
    }
}
