/*
 * Binds the layout's R.id.pager view into the target's mViewPager; findRequiredView fails if that
 * id is absent.
 */
package com.elsalix.vehiclemanager.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elsalix.vehiclemanager.R;

public class MainActivity$$ViewInjector<T extends com.elsalix.vehiclemanager.activity.MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  /**
   * Clears the reference so the target no longer holds the view.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
