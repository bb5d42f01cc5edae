/*
 * Binds the sign-in screen's two text fields and three buttons to a SignInActivity instance.
 * inject looks each view up in the given source, stores the two edit fields on the target, and
 * attaches click listeners that forward to the target's sign-in, cancel and forgot-password
 * handlers. reset clears only the two stored field references.
 */
package com.elsalix.vehiclemanager.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elsalix.vehiclemanager.R;

public class SignInActivity$$ViewInjector<T extends SignInActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the member being bound, so the error raised when a required
    // view is absent points at that field or method.
    view = finder.findRequiredView(source, R.id.edit_username, "field 'usernameEditView'");
    target.usernameEditView = finder.castView(view, R.id.edit_username, "field 'usernameEditView'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'passwordEditView'");
    target.passwordEditView = finder.castView(view, R.id.edit_password, "field 'passwordEditView'");
    view = finder.findRequiredView(source, R.id.button_sign_in, "method 'onSignInClicked'");
    // DebouncingOnClickListener filters out rapid repeated taps before calling doClick, so a quick
    // double tap does not start two sign-in calls back to back.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSignInClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCancelClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_forgot_password, "method 'onForgotPasswordClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onForgotPasswordClicked();
        }
      });
  }

  /**
   * The click listeners attached in inject stay on their views; only the field references are
   * nulled.
   */
  @Override public void reset(T target) {
    target.usernameEditView = null;
    target.passwordEditView = null;
  }
}
