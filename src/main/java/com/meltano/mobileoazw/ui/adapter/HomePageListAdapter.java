/*
 * Lays out one catalog per list row: its name, and a grid of tiles, each tile a server-loaded icon
 * with a name. getView builds a fresh TileAdapter for the row's tiles on every bind. A tap on a
 * tile goes to the listener set with setItemClick, which is given the tapped HGItem. The listener
 * is read when the tap happens, so setting it after the list is drawn still works.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页模块: a row for each catalog, with its tiles (icon and name) in a grid.
 */
public class HomePageListAdapter extends ListDataAdapter<HomePageListAdapter.HolderItem> {

    /**
     * May stay null; tile taps are then ignored.
     */
    private ItemClick itemClick;

    public HomePageListAdapter(Context context) {
        super(context);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are recycled, so everything below is set again on each bind, including a new
            // grid adapter and listener for this row's item.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_catalog, parent, false);
        }
        final HolderItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.catalog_name)).setText(item.catalogName);
        ImageTextGridView grid = (ImageTextGridView) convertView.findViewById(R.id.catalog_grid);
        TileAdapter tiles = new TileAdapter(context);
        tiles.setData(item.hgItems);
        grid.setAdapter(tiles);
        // Captures this bind's final item and replaces any listener a recycled view had, so a tap
        // maps its grid position into this catalog's hgItems.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClick != null) {
                    // Grid positions match hgItems indexes because the TileAdapter was given this
                    // same list.
                    itemClick.hgItemClick(item.hgItems.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Uses ListDataAdapter's row storage; each tile recycles its own item_home_tile view within
     * the grid.
     */
    private static class TileAdapter extends ListDataAdapter<HGItem> {

        TileAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_tile, parent, false);
            }
            HGItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tile_name)).setText(item.name);
            // Image paths are relative to the server root, as the header's are.
            ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + item.imgurl,
                    (ImageView) convertView.findViewById(R.id.tile_icon));
            return convertView;
        }
    }

    public interface ItemClick {
        void hgItemClick(HGItem hgItem);
    }

    public static class HolderItem {

        private final String catalogName;

        private final String catalogImgUrl;

        private final List<HGItem> hgItems;

        /**
         * The tile list is stored by reference, so the tiles show its contents at the time of
         * binding.
         */
        public HolderItem(String catalogName, String catalogImgUrl, List<HGItem> hgItems) {
            this.catalogName = catalogName;
            this.catalogImgUrl = catalogImgUrl;
            this.hgItems = hgItems;
        }
    }

    /**
     * A tile: its name, icon and the url that a tap opens.
     */
    public static class HGItem {

        private final String id;

        private final String name;

        private final String imgurl;

        private final String url;

        public HGItem(String id, String name, String imgurl, String url) {
            this.id = id;
            this.name = name;
            this.imgurl = imgurl;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
