/*
 * Local checks in CXGame fail through onFailture with code 1.
 */
package com.syvidex.msdk.api;

import android.os.Bundle;

/**
 * The result of one SDK call.
 */
public interface YXMResultListener {
    void onSuccess(Bundle data);

    void onFailture(int code, String msg);
}
