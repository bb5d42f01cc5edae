/*
 * Uninstantiable holder: the private constructor throws AssertionError, even via reflection.
 */
package com.elsalix.vehiclemanager;

public final class Constants {
    private Constants() {
        throw new AssertionError();
    }
}
