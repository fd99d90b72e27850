/*
 * Connects HomeBanShiFragment's annotated fields and click handlers to the views of its inflated
 * layout. bind looks up each id in the source view, casts the view to the field's type and assigns
 * it, and for handler ids sets a click listener that forwards to the matching fragment method.
 * unbind later clears the fields. headBtn and llQiye get both a field and a handler, search_btn,
 * llBumeng and llGeren get only a handler, and the remaining ids get only a field.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;

public class HomeBanShiFragment$$ViewBinder<T extends com.meltano.mobileoazw.ui.fragment.home.HomeBanShiFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent from the layout, so
    // a missing view fails at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.headImg, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.headImg, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.headBtn, "field 'headBtn' and method 'onGoToAction'");
    target.headBtn = finder.castView(view, R.id.headBtn, "field 'headBtn'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first one, so a quick double tap does not start the target activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onGoToAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_input, "field 'search_input'");
    target.search_input = finder.castView(view, R.id.search_input, "field 'search_input'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    // head is declared as a plain View, so it is assigned without a cast.
    target.head = view;
    view = finder.findRequiredView(source, R.id.llQiye, "field 'llQiye' and method 'qiyeOnAction'");
    target.llQiye = finder.castView(view, R.id.llQiye, "field 'llQiye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.qiyeOnAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'searchBtnOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.searchBtnOnAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llBumeng, "method 'bumengOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.bumengOnAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llGeren, "method 'gerenOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.gerenOnAction(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners stay on the views, and the three
   * handler-only ids have no field to null.
   */
  @Override
  public void unbind(T target) {
    target.listView = null;
    target.gridview = null;
    target.headImg = null;
    target.headBtn = null;
    target.search_input = null;
    target.head = null;
    target.llQiye = null;
  }
}
