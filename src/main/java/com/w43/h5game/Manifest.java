/*
 * Holds the app's custom broadcast permission name as a string constant.
 */
package com.w43.h5game;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST = "com.yywan.yfcs.permission.KW_SDK_BROADCAST";
  }
}
