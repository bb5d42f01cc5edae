/*
 * Renders a list of vehicles as two-line rows showing each vehicle's description and its
 * multi-choice identifier. Row views are inflated from their own layout and recycled through a
 * holder stored in the view's tag. The checked-state lookup follows the same header-offset rule as
 * VehicleAdapter.
 */
package com.elsalix.vehiclemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.models.Vehicle;

import java.util.ArrayList;

public class VehicleResultAdapter extends ArrayAdapter<Vehicle> {

    public VehicleResultAdapter(Context context, ArrayList<Vehicle> vehicles) {
        super(context, R.layout.list_item_vehicle, vehicles);
    }

    static class ViewHolder {
        TextView descriptionLabel;
        TextView detailsLabel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent must be an AbsListView, because isItemChecked casts it.
        isItemChecked(position, parent);
        ViewHolder viewHolder;

        // The holder is built only on first inflation; recycled views reuse the labels cached in
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_result, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.descriptionLabel = convertView.findViewById(R.id.vehicle_description_label);
            viewHolder.detailsLabel = convertView.findViewById(R.id.vehicle_details_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Vehicle vehicle = getItem(position);
        viewHolder.descriptionLabel.setText(vehicle.getDescription());
        // The second line shows the multi-choice identifier, where VehicleAdapter shows engine
        // details.
        viewHolder.detailsLabel.setText(vehicle.getMultiChoiceIdentifier());
        return convertView;
    }

    private boolean isItemChecked(int position, ViewGroup parent) {
        AbsListView listView = (AbsListView) parent;
        // Example: with two header views, adapter position 3 is looked up as list position 5.
        Adapter adapter = listView.getAdapter();
        // Header views shift the list positions relative to the adapter's
        return listView.isItemChecked(adapter instanceof HeaderViewListAdapter ? position + ((HeaderViewListAdapter) adapter).getHeadersCount() : position);
    }

}
