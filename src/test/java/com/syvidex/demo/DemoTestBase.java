/*
 * Shared setup for the demo tests: one back end runs per test class, each test starts logged out,
 * and the helpers click buttons and then run the main looper so posted results are delivered
 * before checks.
 */
package com.syvidex.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.sdk.ysdk.loginView.LoginDialog;
import com.syvidex.backend.SdkBackend;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.YXMResultListener;
import com.tencent.tmgp.mxw3ol.R;
import com.tencent.ysdk.api.YSDKApi;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs DemoActivity against the back-end stand-in, with the SDK's static state cleared per test. */
public abstract class DemoTestBase {
    protected static SdkBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Static and started once for all tests in a class, so counts such as reports() keep
        // growing across tests.
        backend = SdkBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void clearSdkState() {
        // Clears YSDKApi's login record and pay result and the login flag, so no test inherits a
        // login from the one before.
        YSDKApi.logout();
        YSDKApi.payResult = null;
        BaseYXMCore.isLoginSuccess = false;
    }

    protected DemoActivity launch() {
        // setup drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(DemoActivity.class).setup().get();
    }

    protected void click(DemoActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the back end's answers arrive there. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10000 ms, polling every 10 ms; a timeout surfaces as a failed assertion
        // rather than as an exception.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected String waitForToast(String start) throws InterruptedException {
        // The null check covers the time before any toast has been shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(start));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through loginBtn and the chooser's QQ button; gives the login toast. */
    protected String loginWithQQ(DemoActivity activity) throws InterruptedException {
        click(activity, R.id.loginBtn);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Fails the test early if the button opened anything but the login chooser.
        assertTrue(chooser instanceof LoginDialog);
        chooser.findViewById(R.id.login_qq).performClick();
        return waitForToast("登录成功");
    }

    /** Keeps the last answer: "success", or the failure's msg. */
    protected static class Answer implements YXMResultListener {
        String value;

        @Override
        public void onSuccess(Bundle data) {
            value = "success";
        }

        @Override
        public void onFailture(int code, String msg) {
            value = msg;
        }
    }
}
