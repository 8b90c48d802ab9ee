package com.syvidex.sdk.wrapper.runtime;

import android.app.Activity;

/**
 * The activity of a runtime that wraps the game; Channel can be handed one.
 */
public class RuntimeActivity extends Activity {
}
