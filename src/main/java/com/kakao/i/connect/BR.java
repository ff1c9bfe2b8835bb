/*
 * Fixed int ids 0 to 4 for bindable names; InnerBrLookup in DataBinderMapperImpl maps each number
 * back to the same name.
 */
package com.kakao.i.connect;

public class BR {
  public static final int _all = 0;

  public static final int isNewStampSheet = 1;

  public static final int isRepresentative = 2;

  public static final int kid = 3;

  public static final int viewModel = 4;
}
