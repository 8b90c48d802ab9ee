/*
 * Connects the YSDK library to the host framework's login and pay interfaces. subInit must run
 * first. It loads xdYsdk.properties into the fields that login and pay read later, starts YSDK
 * once, and reports the outcome through initSucceed or initFail. login stores the caller's
 * listener and opens YSDK's login UI. When login succeeds, loginToServer reads YSDK's login record
 * and passes the openid, access token and origin to that listener. pay builds a PayItem, hands it
 * to YSDK and turns the pay notification into onSucceed or onFail, logging out when the flag is
 * 3100.
 */
package com.sdk.ysdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sdk.ysdk.loginView.ResourcesUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.xd.XParam;
import com.xd.XUrlKey;
import com.xd.android.XAndroidUtils;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.DataType;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.ILoginSDK;
import com.xd.sdk.login.SDKExitListener;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.IPaySDK;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class XYSDK extends BaseSDK implements ILoginSDK, IPaySDK
{
  /**
   * Key read from xdYsdk.properties and passed unchanged to every buyGoods call.
   */
  private String midasAppkey;
  /**
   * Raw property text; pay compares it with "true" exactly, so any other value, including null,
   * keeps the caller's zone.
   */
  private String fixedZoneIdOne;
  /**
   * Set from XUrlKey in subInit and placed in the login UI's privacy link map, so it is null if
   * login runs before subInit has read it.
   */
  private String URL_YYB_PRIVACY;
  /**
   * Set only after the configuration loads, so a failed load can be retried; a later successful
   * call skips YSDK init and does not call initSucceed again.
   */
  private boolean init = false;
  /**
   * Set by login and cleared by subDestroy; while it is null, loginToServer drops the result and
   * logout skips onLogout.
   */
  private SDKLoginListener loginListener;
  /**
   * Property text matched in login against four orientation names; unmatched or absent values keep
   * the default orientation.
   */
  private String LoginUiOrientation;

  //导航栏文字及对应的协议地址
  public static final String TEXT_SERVICE = "《服务协议》";
  public static final String URL_YYB_SERVICE = "https://rule.tencent.com/rule/preview/62049e9c-bd24-4a3c-93e4-9c227d790422";

  //隐私协议地址在初始化时从 XUrlKey.PRIVATE_URL 读取
  public static final String TEXT_PRIVACY = "《隐私协议》";

  public static final String TEXT_SHARED = "《第三方共享信息清单》";
  public static final String URL_THIRD_PARTY_SHARED = "https://privacy.qq.com/document/preview/e7e895203601428fadd149e0fae2e148";

  public static final String TEXT_CHILD_PROTECTION = "《儿童隐私保护声明》";
  public static final String URL_CHILD_PROTECTION = "https://privacy.qq.com/mb/policy/kids-privacypolicy";

  public static final String TEXT_COLLECTION = "《个人信息收集清单》";
  public static final String URL_PERSONAL_COLLECTION = "https://privacy.qq.com/document/preview/391d74934b4f447487bc4fffbc3e5e5e";

  public XYSDK(SDKType type)
  {
    super(type);
  }

  @Override
  protected void subInit()
  {
    Activity activity = getActivity();
    // A missing file ends init with an error dialog and initFail, returning before the init flag
    // is set.
    Properties property = PropertiesUtils.loadProperties(activity, "xdYsdk.properties");
    if (property == null)
    {
      XAndroidUtils.showErrorDialog(activity, "缺乏xdYsdk配置!");
      initFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
      return;
    }
    this.midasAppkey = property.getProperty("midasAppkey");
    this.fixedZoneIdOne = property.getProperty("fixedZoneIdOne");
    this.URL_YYB_PRIVACY = XUrlKey.PRIVATE_URL.getUrl();
    this.LoginUiOrientation = property.getProperty("LoginUiOrientation");

    log("URL_YYB_PRIVACY:" + URL_YYB_PRIVACY);

    log("调用sdk初始化");
    // The fields above are re-read on every call, but YSDK itself is started only once per
    // instance.
    if (init)
    {
      log("sdk已经初始化了！避免重复初始化！！");
      return;
    }
    init = true;
    /**
     * 初始化 YSDK
     */
    log("调用sdk初始化 YSDKApi.init()开始！");

    YSDKApi.init();
    // These anti-addiction notices are only logged; the login UI is separately configured to show
    // its own anti-addiction dialog.
    YSDKApi.setAntiAddictListener(new AntiAddictListener()
    {

      @Override
      public void onLoginLimitNotify(AntiAddictRet antiAddictRet)
      {
        log("onLoginLimitNotify " + antiAddictRet.toString());
      }

      @Override
      public void onTimeLimitNotify(AntiAddictRet antiAddictRet)
      {
        log("onTimeLimitNotify " + antiAddictRet.toString());
      }
    });

    YSDKApi.setAntiAddictLogEnable(true);
    initSucceed();
  }

  @Override
  protected void subDestroy()
  {
    this.loginListener = null;
  }

  /**
   * 将登录信息发送给服务器
   */
  private void loginToServer()
  {
    // Without a listener the login result has nowhere to go and is dropped.
    if (loginListener == null)
    {
      log("登录回调还没设置！登录失败");
      return;
    }
    UserLoginRet ret = new UserLoginRet();
    // Fills ret from YSDK's stored login record rather than from the loginRet given to the success
    // callback.
    YSDKApi.getLoginRecord(ret);

    JSONObject pflagJson = new JSONObject();
    JSONObject loginJson = new JSONObject();
    try
    {
      // Platform 1 is tagged QQ and 2 weixin; any other value adds no tag.
      if (ret.platform == 1)
      {
        pflagJson.put("pflag", "QQ");
      } else if (ret.platform == 2)
      {
        pflagJson.put("pflag", "weixin");
      }
      pflagJson.put("puid", ret.open_id);
      String openid = ret.open_id;
      String openkey = ret.getAccessToken();
      // Platform 1 turns this into "qq" and platform 2 into "wx"; any other platform leaves
      // "default".
      String reg_from = "default";

      loginJson.put("ret", ret.ret);
      loginJson.put("openid", ret.open_id);
      loginJson.put("pf", ret.pf);
      loginJson.put("pay_token", ret.getPayToken());
      loginJson.put("pfkey", ret.pf_key);
      loginJson.put("access_token", ret.getAccessToken());
      if (ret.platform == 1)
      {
        loginJson.put("flag", "QQ");
        reg_from = "qq";
      } else if (ret.platform == 2)
      {
        loginJson.put("flag", "weixin");
        reg_from = "wx";
      }
      log("ret:" + ret.toString());
      log("openid:" + openid);
      // Only whether the token is present is logged, never its value.
      log("openkey:" + (openkey == null ? "null" : "***"));
      log("reg_from:" + reg_from);
      SDKLoginResult loginResult = new SDKLoginResult(getType());
      loginResult.addAuthParam("openid", openid);
      // openkey carries the access token, not the pay token.
      loginResult.addAuthParam("openkey", openkey);
      loginResult.addAuthParam("reg_from", reg_from);
      loginListener.loginSucceed(loginResult);

    } catch (JSONException e)
    {
      // If a JSON put throws, loginSucceed is never reached, so the listener gets no result.
      e.printStackTrace();
    }

  }

  @Override
  public void login(final SDKLoginListener listener, List<XParam> params)
  {
    // Stored before the UI opens so loginToServer and logout can reach it from the callbacks
    // below.
    this.loginListener = listener;
    final Activity activity = getActivity();

    /**
     * 打开登录界面
     */

    // 登录界面导航栏的协议链接
    Map<String, String> toPartsInfo = new HashMap<String, String>();
    toPartsInfo.put(TEXT_SERVICE, URL_YYB_SERVICE);
    toPartsInfo.put(TEXT_PRIVACY, URL_YYB_PRIVACY);
    toPartsInfo.put(TEXT_CHILD_PROTECTION, URL_CHILD_PROTECTION);
    toPartsInfo.put(TEXT_COLLECTION, URL_PERSONAL_COLLECTION);
    toPartsInfo.put(TEXT_SHARED, URL_THIRD_PARTY_SHARED);
    //判断登录界面的横竖屏，未配置则为默认
    YsdkLoginConfig.YsdkLoginUiOrientation orientation = YsdkLoginConfig.YsdkLoginUiOrientation.DEFAULT;
    // Calling equals on the literal keeps a null property from throwing.
    if ("LANDSCAPE".equals(LoginUiOrientation))
    {
      log("YsdkLoginUiOrientation.LANDSCAPE");
      orientation = YsdkLoginConfig.YsdkLoginUiOrientation.LANDSCAPE;
    } else if ("PORTRAIT".equals(LoginUiOrientation))
    {
      log("YsdkLoginUiOrientation.PORTRAIT");
      orientation = YsdkLoginConfig.YsdkLoginUiOrientation.PORTRAIT;
    } else if ("SENSOR_LANDSCAPE".equals(LoginUiOrientation))
    {
      log("YsdkLoginUiOrientation.SENSOR_LANDSCAPE");
      orientation = YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_LANDSCAPE;
    } else if ("SENSOR_PORTRAIT".equals(LoginUiOrientation))
    {
      log("YsdkLoginUiOrientation.SENSOR_PORTRAIT");
      orientation = YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_PORTRAIT;
    }
    // Enables auto-login, anti-addiction checks with their dialog, QQ, WeChat and phone logins, a
    // close button and failure toasts; the coupon view is tied to the current activity's class.
    YsdkLoginConfig ysdkLoginConfig = new YsdkLoginConfig.Builder().configCouponViewShownInActivityClassName(activity.getClass().getName())
        .configYsdkAutoLogin(true).configPrivacyInfo(toPartsInfo)
        .configSkipYsdkAntiAddiction(false).configYsdkAntiAddictionDialog(true).configLoginPlatform(ePlatform.QQ, ePlatform.WX, ePlatform.Phone)
        .configShowCloseButton(true)
        .configShowLoginFailToast(true)
        .configLoginUiOrientation(orientation)
        .create();

    YSDKApi.loginWithUi(ysdkLoginConfig, new IYsdkLoginCallback()
    {

      @Override
      public void onYsdkLoginSuccess(UserLoginRet loginRet, IYsdkLoginController controller)
      {//登陆成功
        // The listener receives the login result before the controller is told the game login
        // succeeded.
        loginToServer();
        controller.onGameLoginSuccess();
      }

      @Override
      public void onYsdkLoginKickOut(UserLoginRet t)
      {//当前账号已经在其他设备上线。
        //注销后再次弹出登录界面
        log("onYsdkLoginKickOut");
        // logout also fires the listener's onLogout, then the same config and this same callback
        // reopen the UI, so each kick-out repeats the cycle.
        logout();
        YSDKApi.loginWithUi(ysdkLoginConfig, this);
      }

      @Override
      public void onYsdkLoginUiClose(UserLoginRet t)
      {//登陆界面关闭。
        // Closing the UI, like the anti-addiction refusals below, is only logged and never reaches
        // loginListener.
        log("onYsdkLoginUiClose " + t.toString());
      }

      @Override
      public void onAntiAddictionLoginLimit(AntiAddictRet t)
      {//当前因防沉迷拒绝登陆
        log("onAntiAddictionLoginLimit " + t.toString());

      }

      @Override
      public void onAntiAddictionTimeLimit(AntiAddictRet t)
      {//当前时间因防沉迷拒绝登陆
        log("onAntiAddictionTimeLimit " + t.toString());

      }

      @Override
      public boolean onYsdkLoginFail(UserLoginRet t)
      {//登陆失败，不做处理
        // A failed login is not passed on to loginListener.
        return false;
      }


    });

  }

  @Override
  public void exitSDK(SDKExitListener listener)
  {
  }

  @Override
  public void showRealName()
  {

  }

  @Override
  public void logout()
  {
    log("开始注销登录");
    // YSDK is logged out even when no listener is set.
    YSDKApi.logout();
    if (loginListener != null)
    {
      loginListener.onLogout();
    }

  }

  @Override
  public void pay(SDKPayParams params, final SDKPayListener listener)
  {
    log("开始支付");
    log("callbackUrl:" + getExtraValue(DataType.CALLBACK_URL));
    String zoneId = params.getZoneId();
    // For example, "true" sends zone "1" whatever the params hold, while "True" or null keeps the
    // params' zone.
    if ("true".equals(fixedZoneIdOne))
    {
      log("fixedZoneIdOne配置为true zoneId 固定1");
      zoneId = "1";
    }
    PayItem item = new PayItem();
    item.id = params.getProductId();
    item.name = params.getProductName();
    item.desc = params.getProductDesc();
    // The framework amount is divided by ten for YSDK, so 600 becomes 60.
    item.price = params.getMoney() / 10;
    item.num = 1;
    item.unit = "";

    Activity activity = getActivity();
    // The product image comes from the drawable named xd_ysdk_product and is sent as PNG bytes at
    // quality 100.
    int id = ResourcesUtil.getDrawableID("xd_ysdk_product", activity);
    Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), id);

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] appResData = baos.toByteArray();
    // The framework order id travels to YSDK as midasExt; ysdkExt is a fixed literal.
    String midasExt = params.getOrderId();
    String ysdkExt = "ysdkExt";
    boolean isCanChange = false;

    log("iscanchange:" + isCanChange);
    log("zoneId:" + zoneId);
    log("item.id:" + item.id);
    log("item.name:" + item.name);
    log("item.desc:" + item.desc);
    log("item.price:" + item.price);
    log("item.num:" + item.num);
    log("item.unit:" + item.unit);
    log("appResData:" + appResData.toString());
    log("midasExt:" + midasExt);
    log("ysdkExt:" + ysdkExt);

    YSDKApi.buyGoods(isCanChange, zoneId, item, midasAppkey, appResData, midasExt, ysdkExt, new PayListener()
    {

      @Override
      public void OnPayNotify(PayRet payRet)
      {
        log("OnPayNotify:" + payRet.toString());

        // When ret is 0 the outcome is read from payState, otherwise from flag.
        if (payRet.ret == 0)
        {
          switch (payRet.payState)
          {
            // Only payState 0 reports success; 1 and -1 both report CANCEL_PAY, 2 reports
            // PAY_FAIL, and any other state reaches neither callback.
            case 0:
              log("⽤户⽀付成功，⽀付⾦额" + payRet.realSaveNum + ";使⽤渠道：" + payRet.payChannel + ";发货状态：" + payRet.provideState + ";业务类型："
                  + payRet.extendInfo + ";建议查询余额：" + payRet.toString());
              listener.onSucceed();
              break;
            case 1:
              log("⽤户取消⽀付：" + payRet.toString());
              listener.onFail(ErrorMsg.fromCode(SDKResultCode.CANCEL_PAY));
              break;
            case -1:
              log("⽤户⽀付结果未知，建议查询余额：" + payRet.toString());
              listener.onFail(ErrorMsg.fromCode(SDKResultCode.CANCEL_PAY));
              break;
            case 2:
              log("⽀付异常" + payRet.toString());
              listener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
              break;
            default:
              break;
          }
        } else
        {
          // Flag 3100 logs out and fails the pay. Unlisted flags are not reported.
          switch (payRet.flag)
          {
            case 3100:
              log("登陆态过期，请重新登陆：" + payRet.toString());
              logout();
              listener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
              break;
            // 4002 reports PAY_FAIL and 4001 reports CANCEL_PAY, and neither logs the user out.
            case 4002:
              log("⽀付失败，参数错误" + payRet.toString());
              listener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
              break;
            case 4001:
              log("⽤户取消⽀付：" + payRet.toString());
              listener.onFail(ErrorMsg.fromCode(SDKResultCode.CANCEL_PAY));
              break;
            default:
              break;
          }
        }
      }
    });

  }

  @Override
  public void uploadData(AnalysisData rpt)
  {
    log("开始上传角色信息：" + rpt.getKey());
    // Only role registration, role login and level-up reports get past this check; every other
    // scene returns here.
    boolean need = AnalysisScene.ROLE_REGIST.getKey().equals(rpt.getKey()) || AnalysisScene.ROLE_LOGIN.getKey().equals(rpt.getKey())
        || AnalysisScene.ROLE_LEVEL_UP.getKey().equals(rpt.getKey());
    if (!need)
    {
      log("跳过上传角色信息：" + rpt.getKey());
      return;
    }
    rpt.getRoleId();
    rpt.getRoleName();
    rpt.getRoleLevel();
    rpt.getZoneId();
    rpt.getZoneName();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The base class handles the result first, then every result is forwarded to YSDK unfiltered.
    super.onActivityResult(requestCode, resultCode, data);
    //------第三方------
    YSDKApi.onActivityResult(requestCode, resultCode, data);
  }

}
