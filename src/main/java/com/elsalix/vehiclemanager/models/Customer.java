/*
 * Customer account read by Gson and stored in the "customer" table, with its fulfillment locations
 * kept as one serialized column. The phone number and location text both come from the primary
 * location, or from the first location if none is primary.
 */
package com.elsalix.vehiclemanager.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "customer")
public class Customer {
    /**
     * Every constructed Customer gets this id as its primary key, so all instances share one key.
     */
    public static final int DEFAULT_ID = 1;

    @SerializedName("accountNumber")
    @DatabaseField
    protected long accountNumber;

    @SerializedName("companyName")
    @DatabaseField
    protected String companyName;

    /**
     * Stored with DataType.SERIALIZABLE, which is why FulfillmentLocation and Address implement
     * Serializable.
     */
    @SerializedName("fulfillmentLocationList")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected ArrayList<FulfillmentLocation> fulfillmentLocationList;

    @DatabaseField(id = true, uniqueIndex = true)
    protected int id;

    public Customer() {
        setDefaultId();
    }

    private void setDefaultId() {
        id = DEFAULT_ID;
    }

    public long getAccountNumber() { return accountNumber; }
    public String getCompanyName() { return companyName; }
    public String getPhoneNumber() {
        if (fulfillmentLocationList == null) {
            return null;
        }

        FulfillmentLocation location = null;
        // Picks the first primary location, or else the first entry in the list; an empty list
        // leaves location null, so null is returned.
        for (FulfillmentLocation loc : fulfillmentLocationList) {
            if (loc.isPrimaryLocation()) {
                location = loc;
                break;
            } else if (location == null) {
                location = loc;
            }
        }

        if (location == null) {
            return null;
        }

        Address address = location.getAddress();
        if (address == null) {
            return null;
        }

        return address.getPhoneNumber();
    }

    public String getLocationDetails() {
        if(fulfillmentLocationList == null) {
            return "";
        }

        FulfillmentLocation location = null;
        for (FulfillmentLocation loc : fulfillmentLocationList) {
            if (loc.isPrimaryLocation()) {
                location = loc;
                break;
            } else if (location == null) {
                location = loc;
            }
        }
        if (location == null) {
            return "";
        }


        // storeNumber always starts with "#", so it is never empty and the check below only tests
        // city: city "Austin" with store "12" gives "Austin #12", no city gives "#12", and a null
        // store number yields "#null".
        String storeNumber = "#" + location.getStoreNumber();

        Address address = location.getAddress();
        String city = "";
        if (address != null && address.getCity() != null){
            city = address.getCity();
        }

        if (TextUtils.isEmpty(city)|| TextUtils.isEmpty(storeNumber)){
            return city + storeNumber;
        }
        return city + " " + storeNumber;
    }

}
