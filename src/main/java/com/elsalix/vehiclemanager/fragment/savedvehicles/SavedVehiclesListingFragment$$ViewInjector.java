/*
 * Binds the saved-vehicles listing fragment's views into its fields by resource id and routes
 * their events to its handler methods. inject runs once against the inflated layout and reset
 * clears every field it set. Each lookup uses findRequiredView, whose description string names the
 * field, and the handler where there is one, so a layout without that id fails with a readable
 * message. The select-all, delete, upload and edit/done buttons use DebouncingOnClickListener,
 * which drops rapid repeat clicks. List rows use a plain item-click listener.
 */
package com.elsalix.vehiclemanager.fragment.savedvehicles;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elsalix.vehiclemanager.R;

public class SavedVehiclesListingFragment$$ViewInjector<T extends com.elsalix.vehiclemanager.fragment.savedvehicles.SavedVehiclesListingFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitleTextView = finder.castView(finder.findRequiredView(source, R.id.saved_vehicles_textView_title, "field 'mTitleTextView'"), R.id.saved_vehicles_textView_title, "field 'mTitleTextView'");
        View view;
        // One view serves as both a field and a listener source, so the description names both.
        view = finder.findRequiredView(source, R.id.saved_vehicles_listView, "field 'mSavedVehiclesListView' and method 'onItemClick'");
        target.mSavedVehiclesListView = finder.castView(view, R.id.saved_vehicles_listView, "field 'mSavedVehiclesListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        view = finder.findRequiredView(source, R.id.saved_vehicles_listView_select_all_button, "field 'mSavedVehiclesListViewSelectAllButton' and method 'onSelectAllButtonClick'");
        target.mSavedVehiclesListViewSelectAllButton = finder.castView(view, R.id.saved_vehicles_listView_select_all_button, "field 'mSavedVehiclesListViewSelectAllButton'");
        // The listener captures the final target, so clicks go to the fragment instance passed to
        // inject.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSelectAllButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.saved_vehicles_listView_delete_button, "field 'mSavedVehiclesListViewDeleteButton' and method 'onDeleteButtonClick'");
        target.mSavedVehiclesListViewDeleteButton = finder.castView(view, R.id.saved_vehicles_listView_delete_button, "field 'mSavedVehiclesListViewDeleteButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDeleteButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.saved_vehicles_listView_upload_button, "field 'mSavedVehiclesListViewUploadButton' and method 'onUploadButtonClick'");
        target.mSavedVehiclesListViewUploadButton = finder.castView(view, R.id.saved_vehicles_listView_upload_button, "field 'mSavedVehiclesListViewUploadButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onUploadButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.edit_done_button, "field 'mEditDoneButton' and method 'onEditDoneButtonClick'");
        target.mEditDoneButton = finder.castView(view, R.id.edit_done_button, "field 'mEditDoneButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onEditDoneButtonClick();
            }
        });
        // The bottom-bar container is stored as a plain View, with no cast and no listener.
        target.mBottomButtonsView = finder.findRequiredView(source, R.id.saved_vehicles_bottom_buttons, "field 'mBottomButtonsView'");
    }

    @Override
    public void reset(T target) {
        target.mTitleTextView = null;
        target.mSavedVehiclesListView = null;
        target.mSavedVehiclesListViewSelectAllButton = null;
        target.mSavedVehiclesListViewDeleteButton = null;
        target.mSavedVehiclesListViewUploadButton = null;
        target.mEditDoneButton = null;
        target.mBottomButtonsView = null;
    }
}
