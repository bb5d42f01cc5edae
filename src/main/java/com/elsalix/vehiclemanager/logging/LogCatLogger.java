/*
 * Implements Logger by routing each overload to one private sink. Overloads without a level use
 * DEBUG, and those given a caller object pass on a class or package name taken from it. The sink
 * writes nothing, so no call produces output.
 */
package com.elsalix.vehiclemanager.logging;

import android.content.Context;

/**
 * Logger implementation whose output is currently disabled.
 */
public class LogCatLogger implements Logger {

  private static final boolean DEBUG = false;
  private final String mLogTag;

  /**
   * A null context is rejected with IllegalArgumentException before its package name is read.
   */
  public LogCatLogger(Context context) {
    if(context == null){
      throw new IllegalArgumentException("context must not be null");
    }
    mLogTag = context.getPackageName();
  }

  @Override
  public void log(Object caller, String message){

    log(LogLevel.DEBUG, caller, message);
  }

  @Override
  public void log(String classNameOfCaller, String message){

    log(LogLevel.DEBUG, classNameOfCaller, message);
  }
  @Override
  public void log(LogLevel logLevel, Object caller, String message){

    createLogMessage(logLevel, caller.getClass().getName(), message, null);
  }
  @Override
  public void log(LogLevel logLevel, String classNameOfCaller, String message){

    createLogMessage(logLevel, classNameOfCaller, message, null);
  }
  @Override
  public void log(LogLevel logLevel, Object caller, String message, Throwable thrown){

    // Unlike the three-argument object overload, this one passes the caller's package name, not
    // its class name; a null caller throws NullPointerException here.
    createLogMessage(logLevel, caller.getClass().getPackage().getName(), message, thrown);
  }
  @Override
  public void log(LogLevel logLevel, String classNameOfCaller, String message, Throwable thrown){

    createLogMessage(logLevel, classNameOfCaller, message, thrown);
  }

  private void createLogMessage(LogLevel logLevel, String classNameOfCaller, String message,
      Throwable thrown) {
    // Output is disabled
  }
}
