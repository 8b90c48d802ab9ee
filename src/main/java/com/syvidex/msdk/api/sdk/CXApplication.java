package com.syvidex.msdk.api.sdk;

import android.app.Application;

/**
 * The Application a game built on the SDK extends.
 */
public class CXApplication extends Application {
}
