package com.elsalix.vehiclemanager.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * What signing in again needs, and the token of the current sign-in. Every instance takes id
 * DEFAULT_ID, so the table holds at most one row.
 */
@DatabaseTable(tableName = "credentials")
public class Credentials {
    public static final int DEFAULT_ID = 1;

    @DatabaseField
    protected String userName;

    @DatabaseField
    protected String password;

    @DatabaseField
    protected String token;

    @DatabaseField(id = true, uniqueIndex = true)
    protected int id;

    public Credentials() {
        id = DEFAULT_ID;
    }

    public Credentials(String userName, String password, String token) {
        this();
        this.userName = userName;
        this.password = password;
        this.token = token;
    }

    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    /**
     * Null when nobody is signed in.
     */
    public String getToken() { return token; }
}
