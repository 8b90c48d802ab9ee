/*
 * Static flags, so one process-wide pair; MRequestManager also reads isLoginSuccess.
 */
package com.syvidex.msdk;

/**
 * State shared by the SDK core and the channel: the channel sets both flags, CXGame reads them.
 */
public class BaseYXMCore {
    public static boolean isInitSuccess = false;
    public static boolean isLoginSuccess = false;
}
