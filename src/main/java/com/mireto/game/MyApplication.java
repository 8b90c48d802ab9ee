/*
 * Application subclass. Its startup is entirely CXApplication's, because onCreate only delegates
 * to it.
 */
package com.mireto.game;

import com.syvidex.msdk.api.sdk.CXApplication;

public class MyApplication extends CXApplication {
    public static boolean x5Status = false;
    private long onCreateTime = 0L;
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
