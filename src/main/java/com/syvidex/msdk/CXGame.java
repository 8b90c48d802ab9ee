/*
 * Forwards each of the game's calls to the single Channel instance, holding back login until init
 * has succeeded and pay until a login has. init stores the activity and appkey that later reports,
 * lifecycle calls and getAppConfig reuse, so it must run first. pay and reportData also post to
 * the back end with MRequestManager's common fields, and pay reaches the channel only after the
 * back end has created the order. Lifecycle and activity-result calls pass through unchanged.
 */
package com.syvidex.msdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.syvidex.afinal.FinalHttp;
import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.DSRoleBean;
import com.syvidex.msdk.api.MRequestManager;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXAppConfig;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.sdk.Channel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's entry to the SDK: each call goes to the channel, orders and role reports also to the
 * back end.
 */
public class CXGame extends BaseYXMCore {
    private static final String TAG = "CXGame";
    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile CXGame instance = null;
    private Activity mActivity;
    private String appkey;
    private YXMResultListener logoutListener;

    public static CXGame getInstance() {
        if (instance == null) {
            synchronized (CXGame.class) {
                if (instance == null) {
                    instance = new CXGame();
                }
            }
        }
        return instance;
    }

    public static void sendLog(String msg) {
        Log.d(TAG, msg);
    }

    public String getAppkey() {
        return appkey;
    }

    /**
     * Stores the activity and appkey before checking the settings, so getAppkey works even when
     * loading fails; on failure the channel is never initialised.
     */
    public void init(Activity activity, String appkey, YXMResultListener listener) {
        mActivity = activity;
        this.appkey = appkey;
        if (!MultiSDKUtils.loadConfig(activity)) {
            listener.onFailture(1, "missing settings");
            return;
        }
        Channel.getInstance().init(activity, listener);
    }

    /**
     * Kept here as well, because logout hands this stored listener to the channel rather than
     * taking one of its own.
     */
    public void setLogoutListener(YXMResultListener listener) {
        logoutListener = listener;
        Channel.getInstance().setLogoutListener(listener);
    }

    public void login(Activity activity, YXMResultListener listener) {
        // Checked synchronously, so the listener is answered before login returns.
        if (!isInitSuccess) {
            listener.onFailture(1, "SDK未初始化");
            return;
        }
        Channel.getInstance().login(listener);
    }

    public void changeAccount(Activity activity, YXMResultListener listener) {
        Channel.getInstance().changeAccount(listener);
    }

    public void logout(Activity activity) {
        Channel.getInstance().logout(logoutListener);
    }

    public void exitGame(Activity activity, YXMResultListener listener) {
        Channel.getInstance().exitPage(listener);
    }

    /**
     * Creates the order on the back end, then hands the order data to the channel's pay.
     */
    public void pay(Activity activity, final DSOrderBean order, final YXMResultListener listener) {
        // Fails with code 1 before any request is built; only after a login does MRequestManager
        // add uid and token to the request.
        if (!isLoginSuccess) {
            listener.onFailture(1, "请先登录");
            return;
        }
        // The order must carry a role, whose server and role fields are sent with the order.
        DSRoleBean role = order.getRoleInfo();
        AjaxParams params = new AjaxParams();
        new MRequestManager(activity).addCommonParams(params);
        params.put("cporderid", order.getCpOrderID());
        params.put("productname", order.getProductName());
        // Numbers go out as decimal strings: price 6.5f becomes "6.5" and ratio 10 becomes "10".
        params.put("price", String.valueOf(order.getPrice()));
        params.put("ratio", String.valueOf(order.getRatio()));
        params.put("coinname", order.getCoinName());
        params.put("cpext", order.getCpExt());
        params.put("serverid", role.getServerId());
        params.put("servername", role.getServerName());
        params.put("roleid", role.getRoleId());
        params.put("rolename", role.getRoleName());
        params.put("rolelevel", String.valueOf(role.getRoleLevel()));
        // Platform pay data stored earlier through MultiSDKUtils.setPayPdata.
        params.put("pdata", MultiSDKUtils.getPayPdata(activity));
        new FinalHttp().post(MultiSDKUtils.getOrderUrl(activity), params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject json = new JSONObject(t);
                    // On state 1 the whole data object goes to Channel.pay as text, together with
                    // the order and data's moid; any other state forwards the reply's own code and
                    // msg.
                    if (json.getInt("state") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        Channel.getInstance().pay(data.toString(), order, data.getString("moid"), listener);
                    } else {
                        listener.onFailture(json.getInt("code"), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Unparseable replies or missing keys, including moid or code, end here with
                    // code 1 and the exception text.
                    listener.onFailture(1, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Transport failures keep the HTTP library's error number and message.
                listener.onFailture(errorNo, strMsg);
            }
        });
    }

    /**
     * Stage 10 is a new role, 11 entering the game, 12 a level up.
     */
    public void reportData(final int stage, HashMap<String, String> gameinfo) {
        Channel channel = Channel.getInstance();
        // The channel always gets the raw report first; stages other than 10, 11 and 12 get no
        // extra channel call but are still posted.
        channel.reportData(stage, gameinfo);
        switch (stage) {
        case 10:
            channel.createRole();
            break;
        case 11:
            channel.enterGame();
            break;
        case 12:
            channel.roleUpgrade();
            break;
        default:
            break;
        }
        AjaxParams params = new AjaxParams();
        // Uses the activity stored by init, not one passed in, so init must have run.
        new MRequestManager(mActivity).addCommonParams(params);
        params.put("stage", String.valueOf(stage));
        // Every game field is sent under its own key, next to stage and the common fields.
        for (Map.Entry<String, String> entry : gameinfo.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        // The reply is only logged; no listener learns whether the report arrived.
        new FinalHttp().post(MultiSDKUtils.getReportUrl(mActivity), params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                sendLog("reportData " + stage + " --> " + t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                sendLog("reportData " + stage + " failed --> " + strMsg);
            }
        });
    }

    public YXAppConfig getAppConfig() {
        // Values are read from the preferences that loadConfig fills during init.
        return new YXAppConfig(MultiSDKUtils.getGID(mActivity), MultiSDKUtils.getPID(mActivity),
                MultiSDKUtils.getRefid(mActivity));
    }

    /**
     * Each lifecycle call uses the activity from init rather than the caller's.
     */
    public void onStart() {
        Channel.getInstance().onStart(mActivity);
    }

    public void onRestart() {
        Channel.getInstance().onRestart(mActivity);
    }

    public void onResume() {
        Channel.getInstance().onResume(mActivity);
    }

    public void onPause() {
        Channel.getInstance().onPause(mActivity);
    }

    public void onStop() {
        Channel.getInstance().onStop(mActivity);
    }

    public void onDestroy() {
        Channel.getInstance().onDestory(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Channel.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        Channel.getInstance().onNewIntent(intent);
    }
}
