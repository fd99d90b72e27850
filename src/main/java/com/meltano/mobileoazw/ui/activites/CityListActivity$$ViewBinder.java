/*
 * Butter Knife view binder for CityListActivity. bind looks up listView and text_city by id and
 * fails with the quoted field name if either is missing, then casts each into the activity's
 * field. unbind sets both fields back to null.
 */
package com.meltano.mobileoazw.ui.activites;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class CityListActivity$$ViewBinder<T extends CityListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.text_city, "field 'text_city'");
    target.text_city = finder.castView(view, R.id.text_city, "field 'text_city'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.text_city = null;
  }
}
