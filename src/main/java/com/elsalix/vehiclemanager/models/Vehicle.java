/*
 * Vehicle stored in the "vehicle" table and keyed by its VIN, with its description, engine details
 * and save or upload times prepared for display. getValueByKey maps the field names used by
 * VehicleFields onto its own columns, so DetailedVehicleInfo can prefer these stored values over a
 * lookup response.
 */
package com.elsalix.vehiclemanager.models;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

@DatabaseTable(tableName = "vehicle")
public class Vehicle {
    @DatabaseField(columnName = "vehicleId")
    private String mVehicleId;

    /**
     * The VIN is the primary key, must be non-null and is unique, so two vehicles with the same
     * VIN cannot be stored as separate rows.
     */
    @DatabaseField(columnName = "vin", id = true, canBeNull = false, uniqueIndex = true)
    private String mVIN;

    @DatabaseField(columnName = "year")
    private String mYear;

    @DatabaseField(columnName = "make")
    private String mMake;

    @DatabaseField(columnName = "model")
    private String mModel;

    @DatabaseField(columnName = "friendlyName")
    private String mFriendlyName;

    @DatabaseField(columnName = "multiChoiceIdentifier")
    private String mMultiChoiceIdentifier;

    @DatabaseField(columnName = "dateSaved")
    private DateTime mDateSaved;

    @DatabaseField(columnName = "dateLastUploaded")
    private DateTime mDateLastUploaded;

    /**
     * Records which account received the last upload; setUploadedNow sets it together with the
     * upload date.
     */
    @DatabaseField(columnName = "lastUploadedAccountNumber")
    private long mLastUploadedAccountNumber;

    @DatabaseField(columnName = "EngineInfoLiters")
    private String engineInfoLiters;

    @DatabaseField(columnName = "EngineInfoBlockType")
    private String engineInfoBlockType;

    @DatabaseField(columnName = "EngineInfoCylinders")
    private String engineInfoCylinders;

    public String getVIN() { return mVIN; }
    public String getMake() { return mMake; }
    public String getModel() { return mModel; }
    public String getYear() { return mYear; }
    public String getFriendlyName() { return mFriendlyName; }
    /**
     * Only a null friendly name falls back to the VIN; an empty string is returned as is.
     */
    public String getFriendlyNameOrVIN() {
        if (mFriendlyName == null) {
            return getVIN();
        } else {
            return mFriendlyName;
        }
    }
    public void setFriendlyName(String friendlyName) { mFriendlyName = friendlyName; }

    /**
     * Sets the saved date to now.
     */
    public void setSavedNow() {
            mDateSaved = DateTime.now();
    }

    public void setUploadedNow(long accountNumber){
        mLastUploadedAccountNumber = accountNumber;

        mDateLastUploaded = DateTime.now();
    }

    public String getVehicleId() { return mVehicleId; }

    public Vehicle() {
        // Needed by the database.
    }

    public Vehicle(String vin, String make, String model, String year, String vehicleId, String multiChoiceIdentifier)
    {
        mVIN = vin;
        mMake = make;
        mModel = model;
        mYear = year;
        mVehicleId = vehicleId;
        mMultiChoiceIdentifier = multiChoiceIdentifier;
    }

    @Override
    public String toString() {
        // Null fields print as the text "null", so a missing year makes "null" the first word.
        return this.mYear + " " + this.mMake + " " + this.mModel;
    }
    public String getDescription() {
        return this.mYear + " " + this.mMake + " " + this.mModel;
    }

    /**
     * Joins block type and cylinder count with no gap, and puts a space after the liters only when
     * both parts are present: "5.7", "V", "8" gives "5.7 V8", and liters alone gives "5.7". Null
     * fields count as empty.
     */
    public String getEngineDetails(){
        String liters;
        if (TextUtils.isEmpty(engineInfoLiters)){
            liters = "";
        } else  {
            liters = engineInfoLiters;
        }

        String blockAndCylinders;
        String block;
        if (TextUtils.isEmpty(engineInfoBlockType)){
            block = "";
        } else{
            block = engineInfoBlockType;
        }

        String cylinders;
        if (TextUtils.isEmpty(engineInfoCylinders)){
            cylinders = "";
        } else{
            cylinders = engineInfoCylinders;
        }
        blockAndCylinders = block + cylinders;

        String space = "";

        if (!TextUtils.isEmpty(liters) && !TextUtils.isEmpty(blockAndCylinders)){
            space = " ";
        }

        return liters + space + blockAndCylinders;
    }

    public String getMultiChoiceIdentifier(){ return mMultiChoiceIdentifier; }


    public String getLastActivityDate() {

        if (this.mDateLastUploaded != null) {
            // The upload date takes precedence over the save date. Quoted text is literal in the
            // Joda pattern, so the result is a label, a line break, then a two-digit
            // month/day/year. With neither date set, mDateSaved is null and this throws
            // NullPointerException.
            return this.mDateLastUploaded.toString("'Uploaded\n'MM'/'dd'/'yy");
        } else{
            return this.mDateSaved.toString("'Saved\n'MM'/'dd'/'yy");
        }
    }

    public void setEngineInfoLiters (String engineInfoLiters){
        this.engineInfoLiters = engineInfoLiters;
    }
    public void setEngineInfoBlockType(String engineInfoBlockType) {
        this.engineInfoBlockType = engineInfoBlockType;
    }
    public void setEngineInfoCylinders(String engineInfoCylinders) {
        this.engineInfoCylinders = engineInfoCylinders;
    }
    /**
     * Unlisted keys return "", which DetailedVehicleInfo treats like an unset field and answers
     * from the lookup response; listed keys return null when their column is empty.
     */
    public String getValueByKey(String key) {
        switch (key) {
            case "Year":
                return mYear;
            case "Make":
                return mMake;
            case "Model":
                return mModel;
            case "InputVIN":
                return mVIN;
            case "EngineInfoLiters":
                return engineInfoLiters;
            case "EngineInfoBlockType":
                return engineInfoBlockType;
            case "EngineInfoCylinders":
                return engineInfoCylinders;
            default:
                return "";
        }
    }
}
