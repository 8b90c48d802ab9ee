/*
 * Writes the shared request fields into the given params; CXGame builds a new instance for each
 * order and report and uses that call's activity to read the stored settings.
 */
package com.syvidex.msdk.api;

import android.app.Activity;

import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.CXGame;

/**
 * Adds what every request to the back end carries.
 */
public class MRequestManager {
    private final Activity activity;

    public MRequestManager(Activity activity) {
        this.activity = activity;
    }

    /** The app's ids and key and, once a login is verified, the user's uid and token. */
    public void addCommonParams(AjaxParams params) {
        params.put("gid", MultiSDKUtils.getGID(activity));
        params.put("pid", MultiSDKUtils.getPID(activity));
        params.put("refid", MultiSDKUtils.getRefid(activity));
        params.put("appkey", CXGame.getInstance().getAppkey());
        // Before a login succeeds these two keys are left out entirely, not sent empty.
        if (BaseYXMCore.isLoginSuccess) {
            params.put("uid", MultiSDKUtils.getYXUserid(activity));
            params.put("token", MultiSDKUtils.getYXToken(activity));
        }
    }
}
