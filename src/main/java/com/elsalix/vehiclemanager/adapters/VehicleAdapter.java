/*
 * Renders the rows of the vehicle list. Each row shows a vehicle's description, engine details,
 * friendly name or VIN, and last activity date. In edit mode, a row's background and checkbox
 * image follow the list view's checked state for that row. Outside edit mode, every row gets a
 * transparent background and the select icon. The mode flag is read only inside getView, so rows
 * already on screen keep their look until the list redraws them.
 */
package com.elsalix.vehiclemanager.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.models.Vehicle;

import java.util.ArrayList;

public class VehicleAdapter extends ArrayAdapter<Vehicle> {

    /**
     * Defaults to false, so rows start in select-icon mode until setEditMode(true) is called.
     */
    private boolean isEditMode        = false;

    public VehicleAdapter(Context context, ArrayList<Vehicle> vehicles) {
        super(context, R.layout.list_item_vehicle, vehicles);
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    static class ViewHolder {
        TextView descriptionLabel;
        TextView detailsLabel;
        TextView nameLabel;
        TextView dateLabel;
        ImageView statusImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent must be an AbsListView, because isItemChecked casts it to read the checked
        // state.
        boolean isItemChecked = isItemChecked(position, parent);
        ViewHolder viewHolder;

        // Child lookups are cached in a holder on first inflation and read back from the tag when
        // a view is recycled, so a recycled view must have come from this adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_vehicle, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.descriptionLabel = convertView.findViewById(R.id.vehicle_description_label);
            viewHolder.detailsLabel = convertView.findViewById(R.id.vehicle_details_label);
            viewHolder.nameLabel = convertView.findViewById(R.id.vehicle_name_label);
            viewHolder.dateLabel = convertView.findViewById(R.id.vehicle_date_label);
            viewHolder.statusImage = convertView.findViewById(R.id.vehicle_imageView_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Vehicle vehicle = getItem(position);
        viewHolder.descriptionLabel.setText(vehicle.getDescription());
        viewHolder.detailsLabel.setText(vehicle.getEngineDetails());
        viewHolder.nameLabel.setText(vehicle.getFriendlyNameOrVIN());
        viewHolder.dateLabel.setText(vehicle.getLastActivityDate());


        // Every branch sets both the background and the image, because a recycled row may still
        // show the state of another vehicle.
        if (isEditMode) {
            if (isItemChecked) {
                convertView.setBackgroundColor(Color.GRAY);
                viewHolder.statusImage.setImageResource(R.drawable.checkbox_selected);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.statusImage.setImageResource(R.drawable.checkbox_deselected);
            }
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.statusImage.setImageResource(R.drawable.select_icon);
        }

        return convertView;
    }

    private boolean isItemChecked(int position, ViewGroup parent) {
        AbsListView listView = (AbsListView) parent;
        // Example: with one header view, adapter position 0 is list position 1, so the checked
        // state is read for list position 1.
        Adapter adapter = listView.getAdapter();
        // Header views shift the list positions relative to the adapter's
        return listView.isItemChecked(adapter instanceof HeaderViewListAdapter ? position + ((HeaderViewListAdapter) adapter).getHeadersCount() : position);
    }

}
