/*
 * Binds the results list and its title label from the vehicle results layout into the list
 * fragment, and both ids are required at injection. No click handlers are wired here, since the
 * fragment registers its own item listener. reset clears both references.
 */
package com.elsalix.vehiclemanager.fragment.scan;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elsalix.vehiclemanager.R;

public class ScanChildVehicleListFragment$$ViewInjector<T extends ScanChildVehicleListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_vehicle_results, "field 'mVehiclesListView'");
    target.mVehiclesListView = finder.castView(view, R.id.list_vehicle_results, "field 'mVehiclesListView'");
    view = finder.findRequiredView(source, R.id.label_vehicles_found_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.label_vehicles_found_title, "field 'mTitleTextView'");
  }

  @Override public void reset(T target) {
    target.mVehiclesListView = null;
    target.mTitleTextView = null;
  }
}
