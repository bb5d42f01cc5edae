/*
 * Binds the VIN text field from the scan home layout into the fragment and wires the scan and
 * submit buttons to its handlers through ButterKnife's debouncing click listeners. inject has to
 * run on an inflated view, and reset clears only the field reference, leaving the listeners on the
 * buttons.
 */
package com.elsalix.vehiclemanager.fragment.scan;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsalix.vehiclemanager.R;

public class ScanChildHomeFragment$$ViewInjector<T extends ScanChildHomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.editText_vin, "field 'editTextVin'");
    target.editTextVin = finder.castView(view, R.id.editText_vin, "field 'editTextVin'");
    view = finder.findRequiredView(source, R.id.button_scan, "method 'onScanClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onScanClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_submit, "method 'onSubmitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSubmitClick();
      }
    });
  }

  /**
   * Only the bound field is nulled; nothing here detaches the click listeners.
   */
  @Override public void reset(T target) {
    target.editTextVin = null;
  }
}
