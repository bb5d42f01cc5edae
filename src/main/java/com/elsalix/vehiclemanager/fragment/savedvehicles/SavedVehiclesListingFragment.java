/*
 * Lists the saved vehicles supplied by the parent fragment and switches between a browse mode,
 * where tapping a row reports that vehicle as selected, and an editing mode with multi-choice
 * checks and delete and upload buttons. mIsEditing is the shared state: toggleEditingMode flips it
 * and reconfigures the title, the edit/done label, the choice mode, the adapter and the bottom
 * bar. updateListItemActionButtons enables delete and upload only while at least one row is
 * checked. Delete and upload hand the checked positions, adjusted for header rows, to the parent.
 * An upload by a logged-in user registers this fragment with the VehicleUploader, and each result
 * callback shows an alert or a login request and then unregisters it.
 */
package com.elsalix.vehiclemanager.fragment.savedvehicles;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.adapters.VehicleAdapter;
import com.elsalix.vehiclemanager.analytics.AnalyticsScreen;
import com.elsalix.vehiclemanager.analytics.AnalyticsTracker;
import com.elsalix.vehiclemanager.controller.VehicleUploader;
import com.elsalix.vehiclemanager.fragment.BaseFragment;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.elsalix.vehiclemanager.viewmodel.FragmentRecipe;

import java.util.ArrayList;

/**
 * Must be hosted as a child fragment whose parent implements Parent, because every use of
 * getParentFragment is cast to Parent without a check.
 */
public class SavedVehiclesListingFragment extends BaseFragment implements AdapterView.OnItemClickListener, VehicleUploader.Listener {

    public static final String EDIT = "Edit";
    /**
     * Used as the literal button label in editing mode. Leaving editing mode restores the label
     * from a string resource instead.
     */
    public static final String DONE = "Done";

    @InjectView(R.id.saved_vehicles_textView_title)
    TextView mTitleTextView;
    @InjectView(R.id.saved_vehicles_listView)
    ListView mSavedVehiclesListView;
    /**
     * Replaced by a new instance on every refresh. It holds a copy of the parent's list, so
     * changes made by the parent show only after refreshAdapterContents runs.
     */
    VehicleAdapter mAdapter;
    @InjectView(R.id.saved_vehicles_listView_select_all_button)
    Button mSavedVehiclesListViewSelectAllButton;
    @InjectView(R.id.saved_vehicles_listView_delete_button)
    ImageButton mSavedVehiclesListViewDeleteButton;
    @InjectView(R.id.saved_vehicles_listView_upload_button)
    ImageButton mSavedVehiclesListViewUploadButton;
    @InjectView(R.id.edit_done_button)
    Button mEditDoneButton;
    @InjectView(R.id.saved_vehicles_bottom_buttons)
    View mBottomButtonsView;

    /**
     * True only between the two calls of toggleEditingMode that enter and leave multi-choice mode.
     */
    boolean mIsEditing;

    public static FragmentRecipe newFragmentRecipe() {
        return new FragmentRecipe(SavedVehiclesListingFragment.class, null);
    }

    public static SavedVehiclesListingFragment newInstance() {
        return new SavedVehiclesListingFragment();
    }

    @Override
    public void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_saved_vehicle_listing, container, false);
        // Fills the injected fields. The handlers and refreshAdapterContents dereference these
        // views, so this must run before they do.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapterContents();
        // Only the flag is cleared here, because onPause has already toggled out of editing mode
        // if it was on.
        mIsEditing = false;
        updateListItemActionButtons();

        // Combined with setUserVisibleHint, the screen is tracked whether the fragment becomes
        // visible before or after it resumes.
        if (getUserVisibleHint()) {
            analyticsTracker().trackScreen(AnalyticsScreen.SAVED_LISTING);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsEditing) {
            toggleEditingMode();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            analyticsTracker().trackScreen(AnalyticsScreen.SAVED_LISTING);
        }
        // On becoming hidden, the fragment leaves editing mode and returns without rebuilding the
        // list.
        if (!isVisibleToUser) {
            if (mIsEditing) {
                toggleEditingMode();
            }
            return;
        }
        // This can be called before onCreateView has bound the views. In that case onResume does
        // the refresh later.
        if (mSavedVehiclesListView == null) {
            return;
        }
        refreshAdapterContents();
        mIsEditing = false;
        updateListItemActionButtons();
    }

    private void refreshAdapterContents() {
        // Clearing the checks also disables delete and upload, through setAllItemsCheckState,
        // before the adapter is swapped.
        setAllItemsCheckState(false);
        ArrayList<Vehicle> vehicles = ((Parent) getParentFragment()).getSavedVehicles();
        // The parent's list is copied, so the adapter never shares the parent's list instance.
        mAdapter = new VehicleAdapter(getActivity(), new ArrayList<>(vehicles));
        mSavedVehiclesListView.setAdapter(mAdapter);
    }

    @Override
    @OnItemClick(R.id.saved_vehicles_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // In multi-choice mode, ListView has already toggled this row's check before calling here.
        // Editing mode therefore only redraws the rows and updates the buttons.
        if(!mIsEditing){
            Vehicle vehicle = (Vehicle) parent.getItemAtPosition(position);
            ((Parent) getParentFragment()).setSelectedVehicle(vehicle);
        } else{
            mAdapter.notifyDataSetChanged();
            updateListItemActionButtons();
        }
    }

    @OnClick(R.id.saved_vehicles_listView_select_all_button)
    public void onSelectAllButtonClick() {
        analyticsTracker().trackEvent("select saved vehicles", "select all");
        // If any data row is unchecked, every row is checked, otherwise every row is cleared. For
        // example, with 2 of 3 rows checked, one press checks all 3 and a second press clears
        // them.
        setAllItemsCheckState(notAllItemsAreChecked());
        updateListItemActionButtons();
    }

    private boolean notAllItemsAreChecked() {
        for (int i = 0; i < mSavedVehiclesListView.getCount(); i++) {
            // Rows whose item is null, such as headers without data, are skipped so they never
            // count as unchecked.
            if (mSavedVehiclesListView.getItemAtPosition(i) == null) {
                continue;
            }
            if (!mSavedVehiclesListView.isItemChecked(i)) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.saved_vehicles_listView_delete_button)
    public void onDeleteButtonClick() {
        // Positions are read first, because toggleEditingMode below clears every check.
        SparseBooleanArray itemsToDelete = getCheckedItemPositions();
        AnalyticsTracker.getInstance().trackEvent("select saved vehicles", "delete selected");
        ((Parent) getParentFragment()).removeVehicles(itemsToDelete);
        // The order is: remove the vehicles in the parent, leave editing mode, then rebuild the
        // adapter from the parent's shorter list.
        toggleEditingMode();
        refreshAdapterContents();
    }

    @OnClick(R.id.saved_vehicles_listView_upload_button)
    public void onUploadButtonClick() {
        // Read before refreshAdapterContents and toggleEditingMode, which both clear the checks.
        SparseBooleanArray itemsToUpload = getCheckedItemPositions();
        AnalyticsTracker.getInstance().trackEvent("select saved vehicles", "upload selected");
        // Registered before the upload starts, and only when one starts (the parent asks a
        // signed-out user to sign in instead); each result callback unregisters it again.
        if (authManager().isLoggedIn()) {
            vehicleUploader().addListener(this);
        }
        ((Parent) getParentFragment()).uploadVehicles(itemsToUpload);
        refreshAdapterContents();
        toggleEditingMode();
    }

    @OnClick(R.id.edit_done_button)
    public void onEditDoneButtonClick() {
        toggleEditingMode();
    }

    private void toggleEditingMode() {
        // Labels are chosen from the state before the flip: leaving editing mode logs "done",
        // entering it logs "select".
        analyticsTracker().trackEvent(mIsEditing?"select saved vehicles":"saved vehicles", mIsEditing?"done":"select");
        mIsEditing = !mIsEditing;
        if (!mIsEditing) {
            setAllItemsCheckState(false);

            mTitleTextView.setText(R.string.saved_vehicles_title);
            mBottomButtonsView.setVisibility(View.GONE);
            mEditDoneButton.setText(R.string.saved_vehicle_detail_fragment_edit_done_button_initial_label);
            mSavedVehiclesListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            mAdapter.setEditMode(false);
            mAdapter.notifyDataSetChanged();
            Animation slide_out = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_out_below);
            mBottomButtonsView.startAnimation(slide_out);

        } else {
            AnalyticsTracker.getInstance().trackEvent("Saved Vehicles", "Select");
            mTitleTextView.setText(R.string.edit_saved_vehicles_title);
            mBottomButtonsView.setVisibility(View.VISIBLE);
            mEditDoneButton.setText(DONE);
            mSavedVehiclesListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mAdapter.setEditMode(true);
            mAdapter.notifyDataSetChanged();
            Animation slide_in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_in_below);
            mBottomButtonsView.startAnimation(slide_in);

        }
        updateListItemActionButtons();
    }

    private void updateListItemActionButtons() {
        // Holds 0 after any call of setAllItemsCheckState(false), so both buttons are disabled in
        // browse mode.
        boolean somethingIsChecked = (mSavedVehiclesListView.getCheckedItemCount() > 0);

        mSavedVehiclesListViewDeleteButton.setEnabled(somethingIsChecked);
        mSavedVehiclesListViewUploadButton.setEnabled(somethingIsChecked);
    }

    private void setAllItemsCheckState(boolean check) {
        for (int i = 0; i < mSavedVehiclesListView.getCount(); i++) {
            if (mSavedVehiclesListView.getItemAtPosition(i) == null) {
                continue;
            }
            mSavedVehiclesListView.setItemChecked(i, check);
        }
        updateListItemActionButtons();
    }

    // Returns checked positions relative to the wrapped adapter, skipping any header rows.
    private SparseBooleanArray getCheckedItemPositions() {
        // Example: with 1 header row and 4 vehicles, totalCount is 5, and checked list positions 2
        // and 4 are returned as 1 and 3.
        int itemsBeforeIndex = 0;
        int totalCount;

        final ListAdapter adapter = mSavedVehiclesListView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            final HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
            itemsBeforeIndex = headerViewListAdapter.getHeadersCount();
            totalCount = itemsBeforeIndex + headerViewListAdapter.getWrappedAdapter().getCount();
        } else {
            // Without a header wrapper, list positions and adapter positions are the same, so the
            // offset stays 0.
            totalCount = adapter.getCount();
        }


        final SparseBooleanArray checkedItemPositions = new SparseBooleanArray();
        for (int i = itemsBeforeIndex; i < totalCount; i++) {
            if (mSavedVehiclesListView.isItemChecked(i)) {
                checkedItemPositions.append(i - itemsBeforeIndex, true);
            }
        }
        return checkedItemPositions;
    }

    @Override
    public void onVehicleListUpdated(int uploaded) {
        // The list is refreshed only while its view exists (onResume refreshes it otherwise), and
        // as in the error callback, no alert is shown once detached.
        if (mSavedVehiclesListView != null) {
            refreshAdapterContents();
        }
        if (getActivity() != null) {
            Parent parent = (Parent) getParentFragment();
            // Exactly 1 uses the singular text. Any other count, including 0, is prefixed to the
            // plural text, as in "3 " followed by the plural string.
            if (uploaded == 1)
                parent.showAlert(getString(R.string.success), getString(R.string.upload_success_singular));
            else
                parent.showAlert(getString(R.string.success), uploaded + " " + getString(R.string.upload_success_plural));
        }
        // Unregistering on every result keeps this one-shot: the next upload registers the
        // fragment again in onUploadButtonClick.
        vehicleUploader().removeListener(this);
    }

    @Override
    public void onVehicleUploadError (Fault fault, int failed) {
        Parent parent = (Parent) getParentFragment();
        if (getActivity() != null) {
            // An invalid token makes the parent ask the user to log in, instead of showing an
            // error alert.
            if(fault == Fault.INVALID_TOKEN) {
                parent.requestLogin();
            } else {
                // Same singular and plural choice as the success alert, using the count of failed
                // vehicles.
                if(failed == 1) {
                    parent.showAlert(getString(R.string.error), getString(R.string.upload_error_singular));
                } else {
                    parent.showAlert(getString(R.string.error), failed + " " + getString(R.string.upload_error_plural));
                }
            }
        }

        vehicleUploader().removeListener(this);
    }

    @Override
    public String getFragmentCategory() {
        return "saved vehicles";
    }

    public interface Parent {
        void setSelectedVehicle(Vehicle vehicle);
        ArrayList<Vehicle> getSavedVehicles();
        void removeVehicles(SparseBooleanArray positions);
        void uploadVehicles(SparseBooleanArray positions);
        void requestLogin ();
        void showAlert(String title, String message);
    }
}
