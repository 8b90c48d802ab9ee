// Stand-in for Tencent YSDK's entry point (not served by any registry; a sign-in and billing
// service is not rebuilt). login(platform) signs this device's user of that platform in at once and
// tells the user listener; recharge answers unpaid. The listeners and the login record stay in the
// public fields below, where a test may raise YSDK's own events or change the record; only a test
// sets payResult.
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Locale;
import java.util.UUID;

public class YSDKApi {
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    /** The stored login record; null when logged out. */
    public static UserLoginRet loginRecord;
    /** What every recharge answers; null answers unpaid (ret 0, payState 1). */
    public static PayRet payResult;
    /** The data of the last activity result handed on. */
    public static Intent lastResultData;

    public static void init() {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void setAntiAddictGameStart() {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only records the data here. YSDK itself uses the activity result to complete a QQ or
        // WeChat login.
        lastResultData = data;
    }

    public static void login(ePlatform platform) {
        String name = platform.name().toLowerCase(Locale.ROOT);
        UserLoginRet record = new UserLoginRet();
        record.flag = 0;
        record.platform = platform.val();
        record.open_id = name + "_device_user";
        record.pf = "desktop_m_" + name;
        record.pf_key = UUID.randomUUID().toString();
        record.accessToken = UUID.randomUUID().toString();
        record.payToken = UUID.randomUUID().toString();
        loginRecord = record;
        if (userListener != null) {
            UserLoginRet notice = new UserLoginRet();
            getLoginRecord(notice);
            userListener.OnLoginNotify(notice);
        }
    }

    /** Copies the stored record into ret; logged out, ret keeps its non-zero flag. */
    public static void getLoginRecord(UserLoginRet ret) {
        UserLoginRet record = loginRecord != null ? loginRecord : new UserLoginRet();
        ret.ret = record.ret;
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
    }

    public static void logout() {
        loginRecord = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
            String ysdkExt, PayListener listener) {
        // zoneId, saveValue and the other arguments are ignored, and the listener is answered at
        // once. YSDK's recharge instead opens its payment page for the saveValue amount.
        PayRet ret = payResult;
        if (ret == null) {
            ret = new PayRet();
            ret.payState = 1;
        }
        listener.OnPayNotify(ret);
    }
}
