/*
 * Binds the home fragment's views from a source object through the finder, wires its click
 * handlers, and later clears those references. bind looks up each required view by id and casts it
 * into the matching target field. The header button, the city area and the search button each get
 * a debouncing listener that forwards the clicked view to the fragment's handler. The search
 * button gets a listener only, with no field. unbind nulls the seven fields, so it belongs after
 * bind, and the fragment must not use them afterwards.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;

public class HomeFragment$$ViewBinder<T extends com.meltano.mobileoazw.ui.fragment.home.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text after the id only describes the field or method when the required lookup or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.headImg, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.headImg, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.headBtn, "field 'headBtn' and method 'onGoToAction'");
    target.headBtn = finder.castView(view, R.id.headBtn, "field 'headBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    // head is declared as a plain View, so it is stored without a cast.
    target.head = view;
    view = finder.findRequiredView(source, R.id.layout_city, "field 'layout_city' and method 'onCurrentCity'");
    target.layout_city = finder.castView(view, R.id.layout_city, "field 'layout_city'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentCity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_city, "field 'text_city'");
    target.text_city = finder.castView(view, R.id.text_city, "field 'text_city'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.search_btn, "method 'searchBtnOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchBtnOnAction(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.headImg = null;
    target.headBtn = null;
    target.head = null;
    target.layout_city = null;
    target.text_city = null;
    target.edit_search = null;
  }
}
