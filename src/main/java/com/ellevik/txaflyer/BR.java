/*
 * Integer ids for binding variables, numbered 0 to 8; InnerBrLookup in the data binding mapper
 * maps the same numbers back to these names.
 */
package com.ellevik.txaflyer;

public class BR {
  public static final int _all = 0;

  public static final int device = 1;

  public static final int foilBatteryData = 2;

  public static final int foilSystemStatus = 3;

  public static final int gps = 4;

  public static final int handlerSystemStatus = 5;

  public static final int paramsData = 6;

  public static final int sensorData = 7;

  public static final int signalData = 8;
}
