/*
 * Integer ids for the data-binding properties, from _all at 0 to isValid at 11.
 * DataBinderMapperImpl.BrIdNames maps the same numbers back to these names, so the two must change
 * together.
 */
package com.example.shinny_flutter_module;

public class BR {
  public static final int _all = 0;

  public static final int accountId = 1;

  public static final int accountPassword = 2;

  public static final int brokerName = 3;

  public static final int expectOnline = 4;

  public static final int id = 5;

  public static final int indexNumber = 6;

  public static final int isChecked = 7;

  public static final int isExpanded = 8;

  public static final int isHidden = 9;

  public static final int isTraded = 10;

  public static final int isValid = 11;
}
