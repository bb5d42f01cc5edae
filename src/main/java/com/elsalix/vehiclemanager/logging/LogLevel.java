/*
 * Severity levels passed to Logger; LogCatLogger uses DEBUG when none is given.
 */
package com.elsalix.vehiclemanager.logging;

public enum LogLevel {
  DEBUG, ERROR, INFO, VERBOSE, WARN, WTF
}
