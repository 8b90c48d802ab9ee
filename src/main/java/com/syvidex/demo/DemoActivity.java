/*
 * Demonstrates the CXGame SDK flow. onCreate initializes the SDK with appkey and registers a
 * logout listener. Each activity lifecycle event is forwarded to the CXGame singleton. onClick
 * routes button presses by view id to login, account change, pay, logout, the exit dialog, role
 * reports and the config query. SDK results come back through YXMResultListener callbacks, which
 * only show toasts.
 */
package com.syvidex.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.DSRoleBean;
import com.syvidex.msdk.api.YXAppConfig;
import com.syvidex.msdk.api.YXMResultListener;
import com.tencent.tmgp.mxw3ol.R;

import java.util.HashMap;

public class DemoActivity extends Activity implements View.OnClickListener {
    //初始化分配的key，key与gid、ptid 一一对应，demo参数不一致无法正常登录
    private String appkey = "YOUR_APP_KEY";
    /**
     * Set only when the config button is clicked, and read right after in the same branch.
     */
    private YXAppConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Otherwise they return null
        // and setOnClickListener throws.
        setContentView(R.layout.yx_demo_main);
        // All nine buttons share this activity as their listener, and onClick tells them apart by
        // id.
        findViewById(R.id.loginBtn).setOnClickListener(this);
        findViewById(R.id.changeAccountBtn).setOnClickListener(this);
        findViewById(R.id.payBtn).setOnClickListener(this);
        findViewById(R.id.logoutBtn).setOnClickListener(this);
        findViewById(R.id.showExit).setOnClickListener(this);

        findViewById(R.id.creatRoleBtn).setOnClickListener(this);
        findViewById(R.id.submitDataBtn).setOnClickListener(this);
        findViewById(R.id.upgradeDataBtn).setOnClickListener(this);

        findViewById(R.id.getappconfigBtn).setOnClickListener(this);

        //初始化SDK
        CXGame.getInstance().init(this, appkey, new YXMResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                // Shown as a toast only. The buttons below do not check whether init succeeded.
                Toast.makeText(DemoActivity.this, "初始化完成", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailture(int code, String msg) {
                Toast.makeText(DemoActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
        //CP游戏接收注销登录成功的回调，需要处理回到登录界面游戏业务逻辑
        CXGame.getInstance().setLogoutListener(new YXMResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                //注销登录成功,CP需要处理回到游戏登录界面
                Toast.makeText(DemoActivity.this, "账号注销成功,CP需要处理返回到游戏登录界面", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailture(int code, String msg) {
                Toast.makeText(DemoActivity.this, "账号注销失败:\n msg=" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first, then forwards the same event to the CXGame
        // singleton. onActivityResult and onNewIntent pass their arguments through unchanged.
        CXGame.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CXGame.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CXGame.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CXGame.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CXGame.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CXGame.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CXGame.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CXGame.getInstance().onNewIntent(intent);
    }

    /**
     * 可以在Activity监听点击事件，也可以拷贝此demo,单独写一个类处理事件
     */
    @Override
    public void onClick(View v) {
        // An if/else chain on the view id. An id that matches no branch does nothing.
        if (v.getId() == R.id.loginBtn) {
            //调用SDK登录接口
            CXGame.getInstance().login(this, new YXMResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    // Bundle.getString returns null for an absent key, which the concatenation
                    // prints as "null".
                    Toast.makeText(DemoActivity.this, "登录成功:\n token:" + data.getString("token") + "\n gid:" + data.getString("gid") + "\n pid:" + data.getString("pid"), Toast.LENGTH_LONG).show();
                    //登录成功，CP在这里处理业务逻辑
                }

                @Override
                public void onFailture(int code, String msg) {
                    Toast.makeText(DemoActivity.this, msg, Toast.LENGTH_LONG).show();
                    //登录失败，CP在这里处理业务逻辑
                }
            });
        } else if (v.getId() == R.id.changeAccountBtn) {
            CXGame.getInstance().changeAccount(this, new YXMResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    Toast.makeText(DemoActivity.this, "主动切换帐号成功:\n token:" + data.getString("token") + "\n gid:" + data.getString("gid") + "\n pid:" + data.getString("pid"), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailture(int code, String msg) {
                    Toast.makeText(DemoActivity.this, msg, Toast.LENGTH_LONG).show();
                    //切换账号失败，CP在这里处理业务逻辑
                }
            });
        } else if (v.getId() == R.id.payBtn) {
            //调用充值接口

            DSOrderBean order = new DSOrderBean();
            // The ID is "A" followed by the current millisecond, so two clicks in the same
            // millisecond give equal IDs.
            order.setCpOrderID("A" + System.currentTimeMillis());  // 订单号 ： 用于CP订单统计
            order.setProductName("一堆金币");
            // These fixed sample values fill the same fields that DataTransform.transformPayData
            // reads from JSON.
            order.setPrice(0.1f);
            order.setCoinName("金币");
            order.setRatio(10);
            order.setCpExt("CP扩展字段");

            DSRoleBean roleInfo = new DSRoleBean();
            roleInfo.setServerId("9999");
            roleInfo.setServerName("金戈铁马");
            roleInfo.setBalance(99999f);
            roleInfo.setRoleId("CPRoleIDTest_001");
            roleInfo.setRoleName("CP角色名称");
            roleInfo.setRoleLevel(99);
            // The role bean goes inside the order, the same way transformPayData attaches it, so
            // pay receives both together.
            order.setRoleInfo(roleInfo);

            CXGame.getInstance().pay(this, order, new YXMResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    Toast.makeText(DemoActivity.this, "成功发起充值请求(充值结果以服务端为准)", Toast.LENGTH_LONG).show();
                    //接口发起充值成功，不表示充值结果，充值结果 已服务端回调CP的充值结果接口为准
                }

                @Override
                public void onFailture(int code, String msg) {
                    Toast.makeText(DemoActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        } else if (v.getId() == R.id.logoutBtn) {
            //登录成功之后，游戏接口想退出切换账号的时候CP调用此接口

            CXGame.getInstance().logout(this);
        } else if (v.getId() == R.id.showExit) {
            //显示SDK退出框
            CXGame.getInstance().exitGame(this, new YXMResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    Toast.makeText(DemoActivity.this, "登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", Toast.LENGTH_LONG).show();
                    //SDK不必处理登出后的任何逻辑，由CP处理，例如游戏结束、清除资源等等
                    System.exit(0);
                }

                @Override
                public void onFailture(int code, String msg) {
                    //显示游戏SDK退出框的时候，CP点击取消，CP自己处理业务逻辑
                    Toast.makeText(DemoActivity.this, "取消登出，则不做退出处理，继续游戏", Toast.LENGTH_LONG).show();
                }
            });
        } else if (v.getId() == R.id.creatRoleBtn) { // 创建角色
            // The three report buttons differ only in the integer passed (10, 11 or 12). They all
            // send the same test map.
            CXGame.getInstance().reportData(10, getTestReportData());
        } else if (v.getId() == R.id.submitDataBtn) { // 上报角色数据
            CXGame.getInstance().reportData(11, getTestReportData());
        } else if (v.getId() == R.id.upgradeDataBtn) { // 升级角色数据上报
            CXGame.getInstance().reportData(12, getTestReportData());
        } else if (v.getId() == R.id.getappconfigBtn) { // 获取配置
            // Fetched again on each click and kept in the config field.
            config = CXGame.getInstance().getAppConfig();
            Toast.makeText(this, "gid:" + config.getGameid() + " \npid:" + config.getPtid() + "\nrefer:" + config.getRefid(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a raw HashMap with the ten keys that DataTransform.transformSubmitData produces,
     * holding placeholder values. The toast shows the map's contents, in HashMap's unspecified
     * order, before it is returned.
     */
    private HashMap getTestReportData() {
        HashMap userMaps = new HashMap<String,String>();
        userMaps.put("serverId","yourServerId");
        userMaps.put("serverName","yourServerName");
        userMaps.put("roleId","yourRoleId");
        userMaps.put("roleName","yourRoleName");
        userMaps.put("roleLevel","yourRoleLevel");
        userMaps.put("balance","yourBalance");
        userMaps.put("partyName","yourPartyName");
        userMaps.put("vipLevel","yourVipLevel");
        userMaps.put("roleCTime","1506407646");//角色创建时间
        userMaps.put("roleLevelMTime","-1");
        Toast.makeText(getApplicationContext(), userMaps.toString(), Toast.LENGTH_SHORT).show();
        return userMaps;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the SDK exit dialog instead of finishing the activity. The dialog's
        // callbacks decide whether the process exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键显示SDK退出框
            CXGame.getInstance().exitGame(this, new YXMResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    Toast.makeText(DemoActivity.this, "登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", Toast.LENGTH_LONG).show();
                    // System.exit ends the process at once, so the onPause, onStop and onDestroy
                    // forwarding to CXGame does not run afterwards.
                    System.exit(0);
                }

                @Override
                public void onFailture(int code, String msg) {
                    //显示游戏SDK退出框的时候，CP点击取消，CP自己处理业务逻辑
                    Toast.makeText(DemoActivity.this, "取消登出，则不做退出处理，继续游戏", Toast.LENGTH_LONG).show();
                }
            });
            // Returning true consumes the key, so the default back handling never runs.
            return true;
        } else {
            // Every other key keeps the platform's default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
