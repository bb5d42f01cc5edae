package com.elsalix.vehiclemanager.logging;

/**
 * Interface definition for writing to a log.
 *
 */
public interface Logger {

  /**
   * Log a message using the default log level designated by the implementation.
   *
   * @param caller the calling class name or instance
   * @param message the message
   */
  public void log(Object caller, String message);

  /**
   * Log a message using the default log level designated by the implementation.
   *
   * @param classNameOfCaller the calling class name
   * @param message the message
   */
  public void log(String classNameOfCaller, String message);

  /**
   * Log a message using the specified log level.
   *
   * @param logLevel the log level
   * @param caller the calling class name or instance
   * @param message the message
   */
  public void log(LogLevel logLevel, Object caller, String message);

  /**
   * Log a message using the specified log level.
   *
   * @param logLevel the log level
   * @param classNameOfCaller the calling class name
   * @param message the message
   */
  public void log(LogLevel logLevel, String classNameOfCaller, String message);

  /**
   * Log a message using the specified log level.
   *
   * @param logLevel the log level
   * @param caller the calling class name or instance
   * @param message the message
   * @param thrown the exception
   */
  public void log(LogLevel logLevel, Object caller, String message, Throwable thrown);

  /**
   * Log a message using the specified log level.
   *
   * @param logLevel the log level
   * @param classNameOfCaller the calling class name
   * @param message the message
   * @param thrown the exception
   */
  public void log(LogLevel logLevel, String classNameOfCaller, String message, Throwable thrown);

}
