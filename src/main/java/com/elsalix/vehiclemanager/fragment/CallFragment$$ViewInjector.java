/*
 * Copies CallFragment's call button from the inflated layout into its field on inject, and nulls
 * that field on reset.
 */
package com.elsalix.vehiclemanager.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.elsalix.vehiclemanager.R;

public class CallFragment$$ViewInjector<T extends com.elsalix.vehiclemanager.fragment.CallFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without button_call fails here, and the error names the field.
    view = finder.findRequiredView(source, R.id.button_call, "field 'callButton'");
    target.callButton = finder.castView(view, R.id.button_call, "field 'callButton'");
  }

  @Override public void reset(T target) {
    target.callButton = null;
  }
}
