/*
 * Creates the app's tables through ORMLite from the annotated model classes. Any version change
 * drops every table and creates it anew, so a database upgrade loses the stored sign-in, customer
 * and saved vehicles.
 */
package com.elsalix.vehiclemanager.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elsalix.vehiclemanager.models.Credentials;
import com.elsalix.vehiclemanager.models.Customer;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's SQLite database: one table each for the signed-in customer, their credentials and the
 * saved vehicles.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "vehiclemanager.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Both onCreate and onUpgrade walk this array, so a model added here gets its table in either
     * path.
     */
    private static final Class<?>[] TABLES = {Customer.class, Credentials.class, Vehicle.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // Rethrown unchecked because the overridden methods may not throw SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // With ignoreErrors true, a table that does not exist does not stop the loop.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
