/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.example.sx;

public final class Manifest {
     public static final class permission {
          public static final String JPUSH_MESSAGE = "com.example.sx.permission.JPUSH_MESSAGE";  //极光推送
     }
}
