/*
 * Binds the saved-vehicle detail fragment's views from its layout and wires their events to it.
 * inject looks up each required view by id, stores the name field and list view in the target, and
 * attaches listeners that forward name edits and the three button clicks to the target's handlers.
 * reset clears only the two stored view references; the listeners stay attached to the views
 * themselves.
 */
package com.elsalix.vehiclemanager.fragment.savedvehicles;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsalix.vehiclemanager.R;

public class SavedVehicleDetailFragment$$ViewInjector<T extends com.elsalix.vehiclemanager.fragment.savedvehicles.SavedVehicleDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field and method that depend on this view, and ButterKnife puts it
    // in the error it raises when the view is absent from the layout.
    view = finder.findRequiredView(source, R.id.saved_vehicle_detail_friendly_name_text, "field 'friendlyName' and method 'onFriendlyNameChanged'");
    target.friendlyName = finder.castView(view, R.id.saved_vehicle_detail_friendly_name_text, "field 'friendlyName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override public void afterTextChanged(Editable s) {
        target.onFriendlyNameChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.saved_vehicle_detail_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.saved_vehicle_detail_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.saved_vehicle_detail_find_parts_button, "method 'onFindPartsButtonClicked'");
    // The debouncing base class lets rapid repeated taps trigger doClick only once, so one tap
    // cannot start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFindPartsButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.saved_vehicle_detail_upload_button, "method 'onUploadClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUploadClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.saved_vehicle_detail_delete_button, "method 'onDeleteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  /**
   * Dropping the view references lets the views be released once the fragment's view is destroyed.
   */
  @Override public void reset(T target) {
    target.friendlyName = null;
    target.listView = null;
  }
}
