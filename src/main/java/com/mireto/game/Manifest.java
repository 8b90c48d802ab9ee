/*
 * Holds the Android permission name strings this package declares, as constants in the nested
 * permission class, for code to reference.
 */
package com.mireto.game;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String BATTERY_STATS="android.permission.BATTERY_STATS";
    public static final String MOUNT_UNMOUNT_FILESYSTEMS="android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    public static final String READ_LOGS="android.permission.READ_LOGS";
    public static final String WRITE_SETTINGS="android.permission.WRITE_SETTINGS";
  }
}
