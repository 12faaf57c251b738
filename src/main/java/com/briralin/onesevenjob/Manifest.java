/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.briralin.onesevenjob;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.briralin.onesevenjob.permission.JPUSH_MESSAGE";
  }
}
