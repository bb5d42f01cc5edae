/*
 * Wires HomeFragment to its layout. Inject looks up five required views, stores three of them in
 * the fragment's fields, and attaches debounced click listeners that forward to the fragment's
 * handlers for sign in, sign out, VIN scan, saved vehicles and find parts. Reset is reached
 * through ButterKnife.reset in BaseFragment.onDestroyView and clears only the stored fields.
 */
package com.elsalix.vehiclemanager.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsalix.vehiclemanager.R;

public class HomeFragment$$ViewInjector<T extends com.elsalix.vehiclemanager.fragment.HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused, so each listener must be set right after its own lookup
    // and before the next findRequiredView call.
    view = finder.findRequiredView(source, R.id.button_sign_in, "field 'signInButton' and method 'onSignInClicked'");
    target.signInButton = finder.castView(view, R.id.button_sign_in, "field 'signInButton'");
    // DebouncingOnClickListener drops a tap that comes while an earlier one is still being
    // handled, so a quick double tap does not open SignInActivity twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSignInClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_sign_out, "field 'signOutButton' and method 'onSignOutClicked'");
    target.signOutButton = finder.castView(view, R.id.button_sign_out, "field 'signOutButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSignOutClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.label_company_name_and_phone, "field 'companyNameAndPhoneLabel'");
    target.companyNameAndPhoneLabel = finder.castView(view, R.id.label_company_name_and_phone, "field 'companyNameAndPhoneLabel'");
    // No field is kept for this button, only its listener, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.button_scan_vin, "method 'onScanVinClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onScanVinClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_show_saved_vehicles, "method 'onShowSavedVehiclesClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShowSavedVehiclesClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_find_parts, "method 'onFindPartsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFindPartsClicked();
        }
      });
  }

  /**
   * Nulling these fields after onDestroyView keeps the fragment from holding views of a discarded
   * layout until onCreateView injects again.
   */
  @Override public void reset(T target) {
    target.signInButton = null;
    target.signOutButton = null;
    target.companyNameAndPhoneLabel = null;
  }
}
