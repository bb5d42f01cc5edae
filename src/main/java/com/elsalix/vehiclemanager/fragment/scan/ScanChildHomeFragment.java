/*
 * Shows the first scan step, where the user either opens the camera scanner or types a VIN, and
 * passes the result to the enclosing fragment through the Parent interface. Both button handlers
 * cast getParentFragment() to Parent, so this fragment only works as a child of a fragment that
 * implements it, such as ScanHostFragment. Screen tracking is split between onResume and
 * setUserVisibleHint so the screen is counted once, whether it becomes visible before or after it
 * resumes.
 */
package com.elsalix.vehiclemanager.fragment.scan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.analytics.AnalyticsScreen;
import com.elsalix.vehiclemanager.fragment.BaseFragment;
import com.elsalix.vehiclemanager.helpers.VinHelper;
import com.elsalix.vehiclemanager.viewmodel.FragmentRecipe;

public class ScanChildHomeFragment extends BaseFragment {

    public final static String TAG = "com.elsalix.vehiclemanager.fragment.scan.ScanChildHomeFragment";

    /**
     * ScanHostFragment passes this recipe to its superclass as the starting child, and no
     * arguments are attached.
     */
    public static FragmentRecipe newFragmentRecipe() {
        return new FragmentRecipe(ScanChildHomeFragment.class, null);
    }

    /**
     * In ScanHostFragment, setVin also starts the vehicle lookup, so handing over a VIN is what
     * moves the flow forward.
     */
    public interface Parent {
        void launchVinScanActivity();

        void setVin(String vin);

        String getVin();
    }

    @InjectView(R.id.editText_vin)
    EditText editTextVin;

    public ScanChildHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_home, container, false);
        ButterKnife.inject(this, view);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        // A pager can resume pages that are off screen, so the visibility hint decides whether
        // this resume counts as a view.
        if (getUserVisibleHint()) {
            analyticsTracker().trackScreen(AnalyticsScreen.SCAN);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Counted here only when already resumed; otherwise onResume counts it.
        if (isVisibleToUser && isResumed()) {
            analyticsTracker().trackScreen(AnalyticsScreen.SCAN);
        }
    }

    @OnClick(R.id.button_scan)
    protected void onScanClick() {
        analyticsTracker().trackEvent(getFragmentCategory(),"scan vin");
        ((Parent) getParentFragment()).launchVinScanActivity();
    }

    @OnClick(R.id.button_submit)
    protected void onSubmitClick() {
        analyticsTracker().trackEvent(getFragmentCategory(), "enter vin", "submit");

        final String vinInput = editTextVin.getText().toString();

        // Only input that passes VinHelper.validate reaches the parent; otherwise a toast appears
        // and the typed text stays in the field.
        if (VinHelper.validate(vinInput)) {
            // The keyboard is hidden before the lookup starts, because the host swaps in the next
            // child when results arrive.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextVin.getWindowToken(), 0);

            ((Parent) getParentFragment()).setVin(vinInput);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.capture_activity_invalid_vin), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getFragmentCategory() {
        // The string returned here is the category for every analytics event this fragment sends.
        return "intermediate scan";
    }
}
