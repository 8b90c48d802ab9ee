/*
 * Covers the calls around a session: the exit confirmation, the three role reports as the back end
 * sees them, the settings toast, activity results, and YSDKApi's anti-addiction and wakeup
 * callbacks, which the tests invoke directly through the listeners YSDKApi has stored. Several
 * cases log in first because their outcome is a logout, seen as YSDKApi's login record turning
 * null together with a logout toast.
 */
package com.syvidex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.syvidex.msdk.CXGame;
import com.tencent.tmgp.mxw3ol.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Exit, role reports, app config, lifecycle and YSDK's own events. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends DemoTestBase {
    @Test
    public void exitDialogCancelsFromButtonAndBackKeyAndConfirmsToListener() throws Exception {
        DemoActivity activity = launch();
        click(activity, R.id.showExit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // The negative button cancels, and its toast starts with the cancel text.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("取消登出"));

        // Reset so that the next lookup finds the dialog opened by the back key, not the earlier
        // one.
        ShadowAlertDialog.reset();
        // onKeyDown returns true, meaning the back key was consumed, and it shows the same
        // confirmation.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确定退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // exitGame called directly reports success to its own listener once the positive button is
        // pressed.
        Answer answer = new Answer();
        CXGame.getInstance().exitGame(activity, answer);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", answer.value);
    }

    @Test
    public void roleReportsReachBackEndWithTheirStage() throws Exception {
        DemoActivity activity = launch();
        // The back end is shared by the class, so only the reports after this count are checked.
        int before = backend.reports().size();
        click(activity, R.id.creatRoleBtn);
        click(activity, R.id.submitDataBtn);
        click(activity, R.id.upgradeDataBtn);
        // Three clicks give reports for stages 10, 11 and 12, each carrying the role id, gid and
        // appkey.
        waitFor(() -> backend.reports().size() == before + 3);
        String stages = "";
        for (Map<String, String> report : backend.reports().subList(before, before + 3)) {
            assertEquals("yourRoleId", report.get("roleId"));
            assertEquals("1001", report.get("gid"));
            assertEquals("YOUR_APP_KEY", report.get("appkey"));
            stages += report.get("stage");
        }
        // The stages are concatenated and checked only for presence, not for order.
        assertTrue(stages.contains("10") && stages.contains("11") && stages.contains("12"));
    }

    @Test
    public void appConfigShowsTheSettings() {
        DemoActivity activity = launch();
        // No looper idle is needed here: the toast is shown synchronously from the stored
        // settings.
        activity.findViewById(R.id.getappconfigBtn).performClick();
        assertEquals("gid:1001 \npid:2001\nrefer:yyb", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityResultReachesYsdk() {
        DemoActivity activity = launch();
        Intent data = new Intent("result");
        // The very same Intent object must reach YSDKApi, not a copy.
        activity.onActivityResult(7, Activity.RESULT_OK, data);
        assertSame(data, YSDKApi.lastResultData);
    }

    @Test
    public void antiAddictionNoticeShowsDialogAndAcknowledgeLogsOut() throws Exception {
        DemoActivity activity = launch();
        loginWithQQ(activity);
        // A notice whose ret is 1 is ignored, so no dialog appears.
        AntiAddictRet ignored = notice(1, 1);
        ignored.ret = 1;
        YSDKApi.antiAddictListener.onTimeLimitNotify(ignored);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Type 2 shows an alert built from the notice's title and content; its positive button
        // logs the user out.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(2, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提示", shadowOf(dialog).getTitle().toString());
        assertEquals("今日游戏时间已用完", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(YSDKApi.loginRecord);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("账号注销成功"));
    }

    @Test
    public void webNoticeLoadsUrlAndModalCloseLogsOut() throws Exception {
        DemoActivity activity = launch();
        loginWithQQ(activity);
        // Type 3 instead opens a popup whose WebView loads the notice's url; closing it dismisses
        // the popup and logs out.
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(3, 1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("https://notice.invalid/limit", ((WebView) content.findViewById(R.id.pop_window_webview)).getUrl());
        content.findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertNull(YSDKApi.loginRecord);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("账号注销成功"));
    }

    @Test
    public void wakeupReachesLogoutListenerExceptFlag3302() throws Exception {
        loginWithQQ(launch());
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3302;
        // Flag 3302 leaves the last toast unchanged, so no listener is told; flag 0 reaches the
        // logout listener.
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录成功"));
        wakeup.flag = 0;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("账号注销成功"));
    }

    /**
     * Builds a notice with ret left unset; type picks the alert or the web form, and modal is 1 in
     * every case here.
     */
    private static AntiAddictRet notice(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示";
        ret.content = "今日游戏时间已用完";
        ret.url = "https://notice.invalid/limit";
        return ret;
    }
}
