/*
 * Drives login, account switch and logout through DemoActivity's buttons, then checks YSDKApi's
 * login record, the stored uid and token, and the toasts. Tokens change on every verified login,
 * so tests wait for a new token rather than a fixed value; gid 1001 and pid 2001 come from the
 * loaded settings.
 */
package com.syvidex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.tencent.tmgp.mxw3ol.R;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, change account and logout from DemoActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends DemoTestBase {
    @Test
    public void loginWithQQShowsIssuedTokenAndKeepsIt() throws Exception {
        DemoActivity activity = launch();
        String toast = loginWithQQ(activity);
        // The toast embeds the token just stored, so the expected text is built from the
        // preferences.
        assertEquals("登录成功:\n token:" + MultiSDKUtils.getYXToken(activity) + "\n gid:1001\n pid:2001", toast);
        // The login_qq path records platform 1; the login_wx test below expects 2.
        assertEquals(1, YSDKApi.loginRecord.platform);
        assertEquals("yx" + MultiSDKUtils.getYXUserid(activity),
                activity.getSharedPreferences("syvidex_sdk_user", 0).getString("username", null));
        assertTrue(BaseYXMCore.isLoginSuccess);
    }

    @Test
    public void loginWithWXKeepsUidOfSamePlatformUser() throws Exception {
        DemoActivity activity = launch();
        click(activity, R.id.loginBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_wx).performClick();
        waitForToast("登录成功");
        assertEquals(2, YSDKApi.loginRecord.platform);
        String uid = MultiSDKUtils.getYXUserid(activity);
        String token = MultiSDKUtils.getYXToken(activity);

        // Logging YSDKApi out brings the chooser back; the same platform user logging in twice
        // keeps its uid even though the token changes.
        YSDKApi.logout();
        click(activity, R.id.loginBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_wx).performClick();
        waitFor(() -> !token.equals(MultiSDKUtils.getYXToken(activity)));
        assertEquals(uid, MultiSDKUtils.getYXUserid(activity));
    }

    @Test
    public void storedLoginRecordSkipsChooser() throws Exception {
        DemoActivity activity = launch();
        loginWithQQ(activity);
        Dialog chooser = ShadowDialog.getLatestDialog();
        String firstToken = MultiSDKUtils.getYXToken(activity);

        // While a login record is still held, the button logs in again without a new dialog, so
        // the latest dialog is still the first chooser.
        click(activity, R.id.loginBtn);
        waitFor(() -> !firstToken.equals(MultiSDKUtils.getYXToken(activity)));
        assertSame(chooser, ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(MultiSDKUtils.getYXToken(activity)));
    }

    @Test
    public void refusedVerificationAndLoginBeforeInitReachOnFailture() throws Exception {
        DemoActivity activity = launch();
        loginWithQQ(activity);
        // An empty access token makes verification fail, which reaches onFailture and shows its
        // toast.
        YSDKApi.loginRecord.accessToken = "";
        click(activity, R.id.loginBtn);
        waitForToast("平台token无效，登录验证失败");

        // login checks the flag before calling the channel, so the answer is set synchronously
        // without idling the looper.
        BaseYXMCore.isInitSuccess = false;
        Answer answer = new Answer();
        CXGame.getInstance().login(activity, answer);
        assertEquals("SDK未初始化", answer.value);
    }

    @Test
    public void changeAccountSendsNextLoginToSwitchListener() throws Exception {
        DemoActivity activity = launch();
        loginWithQQ(activity);
        click(activity, R.id.changeAccountBtn);
        // The switch itself reports success with no token yet and clears the login record.
        assertTrue(waitForToast("主动切换帐号成功").contains("token:null"));
        assertNull(YSDKApi.loginRecord);

        // The next login's result goes to the switch listener, so its toast carries the switch
        // prefix with the new token.
        click(activity, R.id.loginBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_qq).performClick();
        waitFor(() -> !ShadowToast.getTextOfLatestToast().contains("token:null"));
        assertEquals("主动切换帐号成功:\n token:" + MultiSDKUtils.getYXToken(activity) + "\n gid:1001\n pid:2001",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutLogsYsdkOutAndTellsLogoutListener() throws Exception {
        DemoActivity activity = launch();
        loginWithQQ(activity);
        click(activity, R.id.logoutBtn);
        waitForToast("账号注销成功");
        assertNull(YSDKApi.loginRecord);
    }
}
