/*
 * Shows a vehicle's details as key/value rows. Each KeyValue entry becomes one row: its key is
 * mapped to a display name through the supplied VehicleFields and followed by a colon, and its raw
 * value appears beside it. The list is kept by reference, so the row count reflects whatever the
 * list holds each time the view asks.
 */
package com.elsalix.vehiclemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.models.KeyValue;
import com.elsalix.vehiclemanager.models.VehicleFields;

import java.util.List;

public class VehicleDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Row order and count come straight from this list; getItem indexes it directly, so positions
     * must lie within its size.
     */
    private List<KeyValue> vehicleInfo;
    private VehicleFields fields;

    public VehicleDetailAdapter(Context context, List<KeyValue> vehicleInfo, VehicleFields fields) {
        this.context = context;
        this.vehicleInfo = vehicleInfo;
        this.fields = fields;
    }

    @Override
    public int getCount() {
        return vehicleInfo.size();
    }

    @Override
    public KeyValue getItem(int i) {
        return vehicleInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    static class ViewHolder {
        TextView keyLabel;
        TextView valueLabel;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // Same recycling pattern as the other adapters: the two labels are looked up once per
        // inflated view and reused from the tag afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_detail, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.keyLabel = convertView.findViewById(R.id.list_item_detail_key_label);
            viewHolder.valueLabel = convertView.findViewById(R.id.list_item_detail_value_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        KeyValue rowData = getItem(i);
        // The stored key is not shown directly; the display text is whatever VehicleFields maps it
        // to.
        String displayedFieldName = fields.getDisplayFieldName(rowData.getKey());
        // If getDisplayFieldName returns "Engine", the key label reads "Engine:".
        viewHolder.keyLabel.setText(displayedFieldName + ":");
        viewHolder.valueLabel.setText(rowData.getValue());
        return convertView;
    }

}
