package com.elsalix.vehiclemanager.fragment;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elsalix.vehiclemanager.AdvanceAutoApplication;
import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.activity.MainActivity;
import com.elsalix.vehiclemanager.activity.SignInActivity;
import com.elsalix.vehiclemanager.analytics.AnalyticsTracker;

/**
 * A fragment to show the user a phone number that they can call
 *
 */
public class CallFragment extends BaseFragment {

    private static final String TAG = CallFragment.class.getSimpleName();

    ///////////////////////////////////////////////////////////////////////////
    // Views
    ///////////////////////////////////////////////////////////////////////////

    @InjectView(R.id.button_call) protected Button callButton;

    ///////////////////////////////////////////////////////////////////////////
    // Live cycle methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call, container, false);
        // Injection must run before callButton is touched; until then the field is null.
        ButterKnife.inject(this, view);
        // The number is read once, when the view is built. A later change in the auth manager is
        // not shown until the view is recreated.
        String phoneNumber = authManager().getPhoneNumber();
        callButton.setText(phoneNumber);
        return view;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Static methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Initiates a phone call on the given phone number, which must be provided as a raw string
     *
     * @param activity   the activity that is spawning the intent. If 'null', then this method has
     *                   no effect
     * @param title      the title to display on the alert dialog
     * @param message    the body of the phone call dialog
     * @param callButton the text to place inside the 'call' button
     * @param phoneNumber    the phone number to dial, or none if no phone number is available. If
     *                       none, then this method will present an error dialog to the user
     * @param callingStore true if this is for "call parts pro" - used for analytics
     */
    public static void placeCall(@Nullable final Activity activity,
                                 final String title,
                                 final String message,
                                 final String callButton,
                                 @Nullable final String phoneNumber,
                                 final boolean callingStore) {
        // With no activity, nothing is shown and no analytics event is recorded.
        if (activity == null) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // This bare "tel:" URI only asks whether any component can handle ACTION_CALL. The real
        // number is attached later, in the call button's listener.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:"));

        // The checks run in this order: device capability first, then the number. A device that
        // cannot call gets that error even when no number is known.
        if (!AdvanceAutoApplication.canStartIntent(activity, phoneIntent)) {
            alertDialogBuilder.setTitle(activity.getString(R.string.error));
            alertDialogBuilder.setMessage(activity.getString(R.string.call_fragment_error_device_unable_to_call));
            alertDialogBuilder.setPositiveButton(activity.getString(android.R.string.ok), null);
        }
        // No phone number is available for the user to dial
        else if (TextUtils.isEmpty(phoneNumber)) {
            alertDialogBuilder.setTitle(activity.getString(R.string.error));
            alertDialogBuilder.setMessage(activity.getString(R.string.call_fragment_no_phone_number_error_body));
            alertDialogBuilder.setNegativeButton(activity.getString(android.R.string.cancel), null);
            // In this branch the positive button leads to sign-in, not to dialing.
            alertDialogBuilder.setPositiveButton(activity.getString(R.string.sign_in), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, SignInActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
        else {
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton(callButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only calls made with callingStore set record a "call" event. The cancel
                    // button below records its event either way.
                    if (callingStore) {
                        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
                        // getInstance may return null; in that case the event is skipped without
                        // error.
                        if (analyticsTracker != null) {
                            analyticsTracker.trackEvent("call", "talk to a parts pro", "call parts pro");
                        }
                    }

                    // ACTION_CALL dials without a further confirmation and needs CALL_PHONE, so
                    // the permission is checked before starting it.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + phoneNumber));

                    // The permission is checked at click time, not when the dialog is built, so a
                    // grant made in the meantime is honoured.
                    if (ContextCompat.checkSelfPermission(activity, permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        activity.startActivity(callIntent);
                    }
                    else {
                        // Define the alert dialog to encourage users to grant the necessary
                        // permission in order to call
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setTitle(R.string.error);
                        alertDialogBuilder.setMessage(activity.getString(R.string.call_fragment_missing_call_permission));
                        alertDialogBuilder.setNegativeButton(activity.getString(R.string.cancel), null);
                        alertDialogBuilder.setPositiveButton(activity.getString(R.string.call_fragment_grant_permission), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] permissions = {permission.CALL_PHONE};
                                // After a grant the user has to press call again; nothing here
                                // retries the call.
                                ActivityCompat.requestPermissions(activity, permissions, 1);
                            }
                        });

                        alertDialogBuilder.create().show();
                    }
                }
            });
            // The cancel event uses the same labels as the store call even when callingStore is
            // false.
            alertDialogBuilder.setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
                    if (analyticsTracker != null) {
                        analyticsTracker.trackEvent("call", "talk to a parts pro", "cancel");
                    }
                }
            });
        }

        AlertDialog alertDialog = alertDialogBuilder.create();
        // The dismiss listener runs for every branch, including both error dialogs, whichever
        // button or back closes it.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reset bottom nav to show that we are no longer in the call fragment
                if (activity.getClass().equals(MainActivity.class)) {
                    // getClass().equals matches MainActivity exactly, so a subclass of it would
                    // not get its tabs reset.
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.resetTabSelection();
                }
            }
        });

        alertDialog.show();
    }

    @Override
    public String getFragmentCategory() {
        return "call";
    }
}
