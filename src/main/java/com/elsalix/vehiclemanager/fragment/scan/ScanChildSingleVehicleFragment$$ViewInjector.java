/*
 * Binds the selected-vehicle layout's VIN, description and engine labels and its editable name
 * field into the fragment, and wires the find-parts, save and upload buttons to its handlers with
 * debouncing listeners. Every view goes through findRequiredView, so a layout that lacks any of
 * these ids fails during injection rather than on first use. reset nulls the four field references
 * but leaves the button listeners in place.
 */
package com.elsalix.vehiclemanager.fragment.scan;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsalix.vehiclemanager.R;

public class ScanChildSingleVehicleFragment$$ViewInjector<T extends ScanChildSingleVehicleFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_vehicle_vin, "field 'mVinTextView'");
    // castView casts to the field's declared type, and the description string names the field if
    // that cast fails.
    target.mVinTextView = finder.castView(view, R.id.text_vehicle_vin, "field 'mVinTextView'");
    view = finder.findRequiredView(source, R.id.text_vehicle_desc, "field 'mDescTextView'");
    target.mDescTextView = finder.castView(view, R.id.text_vehicle_desc, "field 'mDescTextView'");
    view = finder.findRequiredView(source, R.id.editText_vehicle_name, "field 'mFriendlyName'");
    target.mFriendlyName = finder.castView(view, R.id.editText_vehicle_name, "field 'mFriendlyName'");
    view = finder.findRequiredView(source, R.id.text_vehicle_engine, "field 'mVehicleEngine'");
    target.mVehicleEngine = finder.castView(view, R.id.text_vehicle_engine, "field 'mVehicleEngine'");
    // The buttons are not stored in fields; each is looked up only so its click listener can be
    // attached.
    view = finder.findRequiredView(source, R.id.find_parts_button, "method 'onFindPartsButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFindPartsButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.save_button, "method 'onSaveButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSaveButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.upload_button, "method 'onUploadButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onUploadButtonClicked();
      }
    });
  }

  /**
   * After reset the handlers would reach null views, so the fragment must not touch them once its
   * view is gone.
   */
  @Override public void reset(T target) {
    target.mVinTextView = null;
    target.mDescTextView = null;
    target.mFriendlyName = null;
    target.mVehicleEngine = null;
  }
}
