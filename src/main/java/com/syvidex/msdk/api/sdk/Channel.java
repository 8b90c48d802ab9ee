/*
 * Connects a game's login, account switching, payment, exit and anti-addiction handling to the
 * YSDK API and to the game's own HTTP backend. A platform login, whether restored from YSDK's
 * stored record or made through the login dialog, ends in loginToServer. That method saves payment
 * credentials into ysdkPayJson and posts the access token to the verify-token URL, whose answer
 * goes to the login or switch listener. pay then adds order fields to that same ysdkPayJson and,
 * depending on the balance, confirms with a dialog, recharges through YSDK, or goes on to
 * toCostMoney, which posts the coin deduction. Listeners are stored in fields and called later
 * from YSDK, HTTP or dialog callbacks, so each public call must come before the notifications it
 * expects.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syvidex.afinal.FinalHttp;
import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.MRequestManager;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.sdk.ysdk.loginView.ResourcesUtil;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;
import com.syvidex.wrapperApp.yyb.R;
import com.sdk.ysdk.loginView.LoginDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance hands out one lazily created shared object, but the constructor is public, so other
 * instances with their own state can still exist.
 */
public class Channel {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile Channel instance = null;
	private LoginDialog loginDialog;
	/**
	 * Every lifecycle hook and init overwrite this, and it serves as the context for dialogs, the
	 * popup, HTTP request setup and stored preferences.
	 */
	private Activity mActivity = null;
	private static final String TAG = "Channel";
	/**
	 * Overwritten with the "utype" value of each successful token verification.
	 */
	public static String is_Reg="1";
	private String appid;
	private boolean isGetLoginCallback=false;
	private boolean isDoLogin=true;
	/**
	 * Chooses whether login results go to pSwitchCallback or pLoginCallback. changeAccount sets
	 * it, and both loginToServer and a failed login notification clear it.
	 */
	private boolean isSwitchAccount=false;
	private RuntimeActivity runtimeActivity;
	
	private YXMResultListener pLoginCallback;
	private YXMResultListener pLogoutCallback;
	private YXMResultListener pExitCallback;
	private YXMResultListener pPayCallback;
	private YXMResultListener pSwitchCallback;
	
	/**
	 * Built and registered only on the first login call. launchTCPay passes its own new
	 * YSDKCallback for each recharge.
	 */
	private YSDKCallback ysdkCallback;
	/**
	 * Replaced on every loginToServer, extended by pay, and read field by field in toCostMoney.
	 */
	private JSONObject ysdkPayJson;
	/**
	 * Bound to the main looper, so pay results and the exit dialog posted here run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	public void setRuntimeActivity(RuntimeActivity activity) {
		runtimeActivity = activity;
	}
	
	public static Channel getInstance() {
		// The second null check inside the lock stops two threads that both saw null from creating
		// two instances.
		if (instance == null) {
			synchronized (Channel.class) {
				if (instance == null) {
					instance = new Channel();
				}
			}
		}
		return instance;
	}
	
	public Channel() {
		appid = "YOUR_APP_ID";
	}

	public void onRestart(Activity activity) {
		mActivity = activity;
	}

	public void onStart(Activity activity) {
		mActivity = activity;
	}

	public void onResume(Activity activity) {
		mActivity = activity;
	}

	public void onPause(Activity activity) {
		mActivity = activity;
	}
	
	public void onStop(Activity activity) {
		mActivity = activity;
	}

	public void onDestory(Activity activity) {
		mActivity = activity;
	}

	public void onSaveInstanceState(Activity activity, Bundle state) {
		mActivity = activity;
	}
	
	public void onNewIntent(Intent intent){
	}
	
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		mActivity = activity;
		// Forwards activity results to YSDK so that platform login screens launched by it can
		// deliver their outcome.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The init flag is set and success is reported at once, with an empty Bundle, without waiting
	 * for any YSDK result. Anti-addiction notices are acted on only when their ret is 0.
	 */
	public void init(Activity activity, YXMResultListener callback) {
		mActivity = activity;
		BaseYXMCore.isInitSuccess = true;
		YSDKApi.init();
		YSDKApi.setAntiAddictListener(new AntiAddictListener() {
			
			@Override
			public void onTimeLimitNotify(AntiAddictRet ret) {
				Log.e(TAG, "onTimeLimitNotify:"+ret.toString());
				if(ret.ret == 0){
					Log.e(TAG, "onTimeLimitNotify="+ret.toString());
					executeInstruction(ret);
				}
			}
			
			@Override
			public void onLoginLimitNotify(AntiAddictRet ret) {
				Log.e(TAG, "onLoginLimitNotify:"+ret.toString());
				if(ret.ret == 0){
					Log.e(TAG, "onLoginLimitNotify="+ret.toString());
					executeInstruction(ret);
				}
			}
		});
		
		YSDKApi.setAntiAddictLogEnable(true);
		callback.onSuccess(new Bundle());
	}

	/**
	 * getLoginRecord fills ret with the stored login. A flag of 0 goes straight to server
	 * verification, and any other flag opens the platform choice dialog.
	 */
	public void login(YXMResultListener callback) {
		pLoginCallback = callback;
		if(null == ysdkCallback){
			ysdkCallback = new YSDKCallback();
			YSDKApi.setUserListener(ysdkCallback);
			YSDKApi.setBuglyListener(ysdkCallback);
		}
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		if (ret.flag != 0) {
			Log.e(TAG, "show loginview");
			ysdkLogin();
		} else {
			Log.e(TAG, "loginPlatform success");
			loginToServer();
		}
	}
	
	/**
	 * Success is reported right after YSDKApi.logout returns; no later platform event is awaited.
	 */
	public void logout(YXMResultListener callback) {
		pLogoutCallback = callback;
		YSDKApi.logout();
		if(null != pLogoutCallback){
			pLogoutCallback.onSuccess(new Bundle());
		}
	}
	
	public void setLogoutListener(YXMResultListener callback) {
		pLogoutCallback = callback;
	}

	/**
	 * The switch listener gets success as soon as the logout is issued. The next login result is
	 * also routed to it, but loginToServer returns early unless login has set pLoginCallback
	 * before.
	 */
	public void changeAccount(YXMResultListener callback) {
		pSwitchCallback = callback;
		isSwitchAccount = true;
		YSDKApi.logout();
        pSwitchCallback.onSuccess(new Bundle());
	}
	
	public void reportData(int stage, HashMap<String, String> gameinfo) {
	
	}

	public void exitPage(YXMResultListener callback) {
		pExitCallback = callback;
		doExitGame();
	}
	
	public void createRole(){
	   
	}

	public void enterGame(){
		
	}

	public void roleUpgrade(){
		
	}
	
	private void ysdkLogin() {
		showLoginView();
	}
	
	/**
	 * Any earlier dialog is dismissed and dropped first, so only one login dialog is on screen at
	 * a time.
	 */
	private void showLoginView(){
		if (null != loginDialog) {
			if (loginDialog.isShowing()) {
				loginDialog.dismiss();
			}
			loginDialog = null;
		}
		loginDialog = new LoginDialog(mActivity, loginViewCallback);
		loginDialog.dimEnabled(true);
		loginDialog.show();
	}

	/**
	 * Each button logs out of the current session before logging in to the chosen platform. The
	 * result arrives in OnLoginNotify.
	 */
	private LoginDialog.LoginViewCallback loginViewCallback = new LoginDialog.LoginViewCallback() {

		@Override
		public void onQQ() {
			YSDKApi.logout();
			YSDKApi.login(ePlatform.QQ);
		}

		@Override
		public void onWX() {
			YSDKApi.logout();
			YSDKApi.login(ePlatform.WX);
		}
	};
	
	/**
	 * Receives YSDK user, crash-report and payment notifications. Payment results reach the
	 * listener through mHandler on the main thread.
	 */
	private class YSDKCallback implements UserListener,BuglyListener, PayListener {

		@Override
		public void OnLoginNotify(UserLoginRet userLoginRet) {
			CXGame.sendLog("onLoginNotify --> userLoginRet --> " + userLoginRet);
			Log.e(TAG,
					"YSDKCallback OnLoginNotify" + userLoginRet.flag);
			// Flag 0 continues to server verification. Flags 3101 and 3103 are ignored, with no
			// listener called. Any other flag fails the switch or login listener with code 1 and
			// clears the switch state.
			switch (userLoginRet.flag) {
			case 0:
				isGetLoginCallback = true;
				loginToServer();
				break;
			case 3101:
			case 3103:
				break;
			default:
				if(isSwitchAccount){
					if (null != pSwitchCallback) {
						pSwitchCallback.onFailture(1, "login fail.");
					}
				}else{
					if (null != pLoginCallback) {
						pLoginCallback.onFailture(1, "login fail.");
					}
				}
				isSwitchAccount = false;
				break;
			}
		}

		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			CXGame.sendLog("onWakeupNotify --> wakeupRet --> " + ret.toString());
			// Every wake-up flag except 3302 is reported to the logout listener as a success.
			if (ret.flag != 3302) {
				pLogoutCallback.onSuccess(new Bundle());
			}
		}

		@Override
		public void OnRelationNotify(UserRelationRet relationRet) {
		}

		@Override
		public void OnPayNotify(PayRet ret) {
			CXGame.sendLog("onPayNotify --> \npayRet --> " + ret);
			// When ret is 0, payState picks the outcome: 0 posts the deduction through
			// toCostMoney, while 1, 2 and -1 fail the pay listener with different messages. When
			// ret is non-zero, flag picks the failure message instead.
			if (ret.ret == 0) {
				switch (ret.payState) {
				case 0:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							toCostMoney();
						}
					});
					break;
				case 2:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							pPayCallback.onFailture(1, "支付失败");
						}
					});
					break;
				case 1:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							pPayCallback.onFailture(1, "取消支付");
						}
					});
					break;
				case -1:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							pPayCallback.onFailture(1, "支付结果未知");
						}
					});
					break;
				default:
					break;
				}
			} else {
				switch (ret.flag) {
				case -1:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							pPayCallback.onFailture(1, "支付异常");
						}
					});
					break;
				case 3100:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							pPayCallback.onFailture(1, "登录态过期，请重新登录");
						}
					});
					break;
				case 4001:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							pPayCallback.onFailture(1, "用户取消支付");
						}
					});
					break;
				case 4002:
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							pPayCallback.onFailture(1, "支付失败，参数错误");
						}
					});
					break;
				default:
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							pPayCallback.onFailture(1, "支付异常");
						}
					});
					break;
				}
			}
		}

		@Override
		public byte[] OnCrashExtDataNotify() {
			// Crash reports get no extra binary data.
			return new byte[0];
		}

		@Override
		public String OnCrashExtMessageNotify() {
			return null;
		}
	}
	
	/**
	 * The login record is read again here rather than taken from the notification, so this path
	 * works both after OnLoginNotify and when login finds a stored record.
	 */
	private void loginToServer(){
		if(null == pLoginCallback){
			return;
		}
		
		UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
		JSONObject data = new JSONObject();
		ysdkPayJson = new JSONObject();
		try {
			// Platform 1 maps to "QQ" and 2 to "weixin". Any other value leaves pflag and flag
			// unset, and toCostMoney's getString("flag") then throws.
			if (ret.platform == 1) {
				data.put("pflag", "QQ");
			} else if (ret.platform == 2) {
				data.put("pflag", "weixin");
			}
			data.put("puid", ret.open_id);
			
			ysdkPayJson.put("ret", ret.ret);
			ysdkPayJson.put("openid", ret.open_id);
			ysdkPayJson.put("pf", ret.pf);
			ysdkPayJson.put("pay_token", ret.getPayToken());
			ysdkPayJson.put("pfkey", ret.pf_key);
			ysdkPayJson.put("access_token", ret.getAccessToken());
			if (ret.platform == 1) {
				ysdkPayJson.put("flag", "QQ");
			} else if (ret.platform == 2) {
				ysdkPayJson.put("flag", "weixin");
			}
			
			// Keeps the payment credentials in MultiSDKUtils storage as a JSON string as well as
			// in memory.
			MultiSDKUtils.setPayPdata(mActivity, ysdkPayJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The switch flag picks the listener before it is cleared, so a switch result never
		// reaches pLoginCallback.
		if(isSwitchAccount){
			verifyToken(ret.getAccessToken(), data.toString(), pSwitchCallback);
		}else{
			verifyToken(ret.getAccessToken(), data.toString(), pLoginCallback);
		}
		isSwitchAccount = false;
		isGetLoginCallback = false;
	}
	
	/**
	 * payDataJson is the order's JSON; its "zoneid" field is the zone.
	 * ysdkPayJson must already exist from loginToServer, so pay only works after a login has been
	 * verified.
	 */
	public void pay(final String payDataJson,final DSOrderBean orderBean,final String moid,final YXMResultListener callback) {
		pPayCallback = callback;
		try {
			// getInt and getString throw on a missing key. The catch below only prints the error,
			// so the pay listener is not told.
			JSONObject paydata = new JSONObject(payDataJson);
			int gcratio = paydata.getInt("gcradio");
			String verifyToken = paydata.getString("verifyToken");
			int balance = paydata.getInt("balance");
			int save_amt = paydata.getInt("save_amt");
			int costGameCoins = paydata.getInt("costGameCoins");
			String midasPayUrl = paydata.getString("midasPayUrl");
			String zoneid = paydata.getString("zoneid");
			Log.e(TAG,"zoneid="+zoneid);
			String paytoken = paydata.getString("paytoken");
			String pfkey = paydata.getString("pfKey");
			String productName = paydata.getString("productName");
			
			ysdkPayJson.put("gcradio", gcratio);
			ysdkPayJson.put("verifyToken", verifyToken);
			ysdkPayJson.put("balance", balance);
			ysdkPayJson.put("save_amt", save_amt);
			ysdkPayJson.put("costGameCoins", costGameCoins);
			ysdkPayJson.put("midasPayUrl", midasPayUrl);
			ysdkPayJson.put("zoneid", zoneid);
			ysdkPayJson.put("paytoken", paytoken);
			ysdkPayJson.put("pfKey", pfkey);
			ysdkPayJson.put("productName", productName);
			ysdkPayJson.put("moid", moid);
			
			// Example with gcradio 10 and costGameCoins 600. A balance of 700 shows the amount 60,
			// and confirming calls toCostMoney. A balance of 200 gives money = 400/10 = 40.0 and
			// offers a recharge of "400.0". A balance of 0 recharges "600" at once.
			if(balance >= costGameCoins){
				StringBuilder str = new StringBuilder();
				str.append("充值金额："+(costGameCoins/gcratio)+"\n");
				showTencentPayDialog(false,str,null,null);
			}else if(balance > 0){
				StringBuilder str = new StringBuilder();
				// The subtraction and division are integer operations before widening to float.
				// For 605 minus 200 with ratio 10, that gives 40.0, not 40.5.
				float money = (costGameCoins - balance)/gcratio;
				str.append("您的账户余额不足，还需要充值:"+money+"元"+"\n");
				str.append("您是否充值?");
				showTencentPayDialog(true,str,zoneid,(money*gcratio)+"");
			}else{
				launchTCPay(zoneid,costGameCoins+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * iscall picks the confirm action: a YSDK recharge of payamt, or a direct deduction that
	 * ignores zoneid and payamt. The dialog cannot be cancelled, so one of the two buttons must be
	 * pressed.
	 */
	private void showTencentPayDialog(boolean iscall,StringBuilder message,final String zoneid,final String payamt){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("支付提示");
		builder.setMessage(message.toString());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	try {
		    		if(iscall){
		    			launchTCPay(zoneid, payamt);
		    		}else{
		    			toCostMoney();
		    		}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        pPayCallback.onFailture(1, "user cancel.");
		    }
		});
		builder.setCancelable(false);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * The "fy_product" drawable is compressed to PNG bytes and passed to YSDKApi.recharge. The
	 * result comes back through the new callback's OnPayNotify, where payState 0 then calls
	 * toCostMoney.
	 */
	private void launchTCPay(String zoneId,String costGameCoins){
		int drawableId = ResourcesUtil.getDrawableID("fy_product", mActivity);
        Bitmap savedPic = BitmapFactory.decodeResource(mActivity.getResources(), drawableId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        savedPic.compress(Bitmap.CompressFormat.PNG, 100, baos);
        YSDKApi.recharge(zoneId, costGameCoins, false, baos.toByteArray(), "ysdkExt", new YSDKCallback());
	}
	
	/**
	 * The dialog is built on the main thread. Confirm reports success and cancel reports failure
	 * code 1, both to the listener passed to exitPage.
	 */
	private void doExitGame() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(mActivity).setMessage("您确定退出游戏吗？")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								pExitCallback.onSuccess(new Bundle());
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								pExitCallback.onFailture(1, "user cancel.");
								dialog.cancel();
							}
						}).show();
			}
		});
	}

	/**
	 * Posts the platform token as ptoken and the platform JSON as pdata, plus common request
	 * parameters. A response with state 1 stores uid, uname and token in both MultiSDKUtils and
	 * Util, then returns token, pid and gid in a Bundle. Any other state passes the server's code
	 * and msg to the listener, and unparsable JSON fails it with code 1.
	 */
	private void verifyToken(String accessToken,String platformInfo,final YXMResultListener accountListener){
		MRequestManager rm = new MRequestManager(mActivity);
		AjaxParams params = new AjaxParams();
		params.put("ptoken",accessToken);
		params.put("pdata",platformInfo);
		rm.addCommonParams(params);
		FinalHttp fh = new FinalHttp();
		fh.post(MultiSDKUtils.getVerifyTokenUrl(mActivity), params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("state") == 1) {
								String data = json.getString("data");
								JSONObject mdata = new JSONObject(data);
								MultiSDKUtils.setYXUserid(mActivity, mdata.getString("uid"));
								MultiSDKUtils.setYXUsername(mActivity, mdata.getString("uname"));
								MultiSDKUtils.setYXToken(mActivity, mdata.getString("token"));
								is_Reg=mdata.getString("utype");
								Log.e("mcl11", "verify token success");
								Log.e("mcl22", MultiSDKUtils.getVerifyTokenUrl(mActivity));
								Util.setUserid(mActivity, mdata.getString("uid"));
								Util.setToken(mActivity, mdata.getString("token"));
								Util.setUsername(mActivity, mdata.getString("uname"));
								Bundle mbundle = new Bundle();
								mbundle.putString("token",
										mdata.getString("token"));
								mbundle.putString("pid",
										MultiSDKUtils.getPID(mActivity));
								mbundle.putString("gid",
										MultiSDKUtils.getGID(mActivity));

								BaseYXMCore.isLoginSuccess = true;
								// Anti-addiction timing starts only after the backend has accepted
								// the login.
								YSDKApi.setAntiAddictGameStart();
								accountListener.onSuccess(mbundle);
							} else {
								accountListener.onFailture(json.getInt("code"),
										json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							accountListener.onFailture(1, e.toString());
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						accountListener.onFailture(errorNo, strMsg);
					}
				});
	}

	/**
	 * This combines fields from two steps. openid, pf, pfkey, access_token and flag come from
	 * loginToServer. paytoken, moid, costGameCoins, gcradio, verifyToken and midasPayUrl come from
	 * pay. A missing key throws, and the failure is reported to pPayCallback.
	 */
	private void toCostMoney() {
		// Runs after YSDK confirms the coins are available, either from the balance dialog or from
		// OnPayNotify with payState 0. A response with state 1 means success, and any other state
		// fails with code 1.
		MRequestManager rm = new MRequestManager(mActivity);

		AjaxParams params = new AjaxParams();
		String url;
		try {
			params.put("moid", ysdkPayJson.getString("moid"));
			params.put("app_id",appid);
			// Integer division, so 600 coins at ratio 10 send "60", and 605 coins would also send
			// "60".
			params.put("money",(ysdkPayJson.getInt("costGameCoins")/ysdkPayJson.getInt("gcradio"))+"");
			params.put("costGameCoins", ysdkPayJson.getInt("costGameCoins")+"");
			params.put("verifyToken", ysdkPayJson.getString("verifyToken"));
			JSONObject jsondata = new JSONObject();
			jsondata.put("openid", ysdkPayJson.getString("openid"));
			jsondata.put("pf", ysdkPayJson.getString("pf"));
			jsondata.put("pay_token",ysdkPayJson.getString("paytoken"));
			jsondata.put("pfkey",ysdkPayJson.getString("pfkey"));
			jsondata.put("access_token",ysdkPayJson.getString("access_token"));
			jsondata.put("flag", ysdkPayJson.getString("flag"));
			// ret is always sent as 0, because this request is made only after a successful
			// platform payment or balance check.
			jsondata.put("ret",0);
			params.put("yyb_param", jsondata.toString());
			url = ysdkPayJson.getString("midasPayUrl");
		} catch (Exception e) {
			e.printStackTrace();
			pPayCallback.onFailture(1,"pay fail, exception --> " + e.toString());
			return;
		}
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if (json.getInt("state") == 1) {
						pPayCallback.onSuccess(new Bundle());
					} else {
						pPayCallback.onFailture(1, "pay fail");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pPayCallback.onFailture(1, e.toString());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
					pPayCallback.onFailture(errorNo, strMsg);
			}
		});
	}
	
	/**
	 * True while an anti-addiction dialog or popup is open, so repeated notices do not stack more
	 * windows. The close handlers reset it.
	 */
	private boolean mAntiAddictExecuteState = false;
	private void executeInstruction(AntiAddictRet ret) {
		final int modal = ret.modal;
		int type = ret.type;
		// Types 1 and 2 show an alert whose only button logs out. Type 3 shows a web page whose
		// close button logs out only when modal is 1. Other types are ignored. Each shown notice
		// is reported to YSDK with the current time.
		if (type == 1 || type == 2) {
			if (!mAntiAddictExecuteState) {
				Log.e(TAG, "show dialog");
				mAntiAddictExecuteState = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(ret.title);
				builder.setMessage(ret.content);
				builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logoutMethod();
						changeExecuteState(false);
					}
				});
				builder.setCancelable(false);
				builder.show();
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
			}
		} else if (type == 3) {
			if (!mAntiAddictExecuteState) {
				mAntiAddictExecuteState = true;
				// The popup is 1000 by 1000 pixels, centred, and ignores outside touches, so the
				// close button is the only way to dismiss it.
				View view = View.inflate(mActivity, R.layout.pop_window_web_layout, null);
				// 初始化ui
				WebView webview = view.findViewById(R.id.pop_window_webview);
				Button popWindowClose = view.findViewById(R.id.pop_window_close);
				//设置js可用
				webview.getSettings().setJavaScriptEnabled(true);
				//设置转跳不新开app
				webview.setWebViewClient(new WebViewClient());
				//加载url
				webview.loadUrl(ret.url);
				
				//构建弹窗
				final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				//设置按钮点击事件
				popWindowClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (modal == 1) {
							logoutMethod();
						} 
						popupWindow.dismiss();
						changeExecuteState(false);
					}
				});
				
				//显示webview窗口
				popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
			}
		} 
	}

	private void changeExecuteState(boolean newState) {
		mAntiAddictExecuteState = newState;
	}
	
	/**
	 * Same as logout but uses the stored pLogoutCallback, so anti-addiction logouts reach whoever
	 * last called setLogoutListener, logout or changeAccount.
	 */
	private void logoutMethod() {
		YSDKApi.logout();
		if(null != pLogoutCallback){
			pLogoutCallback.onSuccess(new Bundle());
		}
	}
	
	/**
	 * Describes a single unit purchase, using the product name as body, id, subject and subject
	 * line. The price uses DecimalFormat ".00", so 6 becomes "6.00" and 0.5 becomes ".50". The
	 * result is returned in a QOtherpayinfo under the key "pext".
	 */
	public static QOtherpayinfo payOtherInfo(DSOrderBean order)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("buy_amount", "1");
		json.put("pay_type", 0);
		json.put("product_body", order.getProductName());
		json.put("product_id", order.getProductName());
		json.put("product_per_price", order.getRatio());
		json.put("product_subject", order.getProductName());
		json.put("product_unit", "金币");
		DecimalFormat df = new DecimalFormat(".00");// 格式化小数
		String price = df.format(Double.parseDouble(String.valueOf(order.getPrice())));
		json.put("game_area", order.getRoleInfo().getServerName());
		json.put("game_price", price);
		json.put("game_orderid", order.getCpOrderID());
		json.put("subject", order.getProductName());
		return new QOtherpayinfo("pext", json.toString());
	}
}
