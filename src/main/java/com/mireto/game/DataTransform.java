/*
 * Converts JSON strings from the game side into payment and role-report objects for the CXGame
 * SDK. transformPayData builds a DSOrderBean with an attached DSRoleBean, and transformSubmitData
 * builds a string map. Both catch every exception, so they never throw. When a required key is
 * missing or the text is not valid JSON, filling stops at that key and the caller gets a partly
 * filled result.
 */
package com.mireto.game;

import android.text.TextUtils;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.DSRoleBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTransform {

    /**
     * Required keys are read with getString, getDouble and getInt, which throw when the key is
     * absent. Balance and roleLevel are optional: they are set only when present. Even after a
     * failure, the role bean is attached to the order.
     */
    public static DSOrderBean transformPayData(String jsonData) {
        DSOrderBean dsOrderBean = new DSOrderBean();
        DSRoleBean dsRoleBean = new DSRoleBean();
        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            dsOrderBean.setCpOrderID(jsonObject.getString("cpId"));
            dsOrderBean.setProductName(jsonObject.getString("productName"));
            dsOrderBean.setPrice((float) jsonObject.getDouble("price"));
            dsOrderBean.setCoinName(jsonObject.getString("coinName"));
            dsOrderBean.setRatio(jsonObject.getInt("ratio"));
            dsOrderBean.setCpExt(jsonObject.getString("cpExt"));

            dsRoleBean.setServerId(jsonObject.getString("serverId"));
            dsRoleBean.setServerName(jsonObject.getString("serverName"));
            // An empty balance string skips the setter. A balance that cannot be parsed still sets
            // 0.0f.
            if (jsonObject.has("balance") && !TextUtils.isEmpty(jsonObject.getString("balance"))) {
                Float balanceValue = 0.0f;
                try {
                    balanceValue = Float.parseFloat(jsonObject.getString("balance"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dsRoleBean.setBalance(balanceValue);
            }
            dsRoleBean.setRoleId(jsonObject.getString("roleId"));
            dsRoleBean.setRoleName(jsonObject.getString("roleName"));
            if (jsonObject.has("roleLevel")) {
                // Both parses run, and the second one wins when it succeeds. For 5, both give 5.
                // For 5.5, getInt gives 5, parseInt("5.5") fails, and 5 stays. For "abc", both
                // fail and 0 is set.
                int roleLevel = 0;
                try {
                    roleLevel = jsonObject.getInt("roleLevel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    roleLevel = Integer.parseInt(jsonObject.getString("roleLevel"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dsRoleBean.setRoleLevel(roleLevel);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so a partial order still carries its role info.
        dsOrderBean.setRoleInfo(dsRoleBean);
        return dsOrderBean;
    }

    /**
     * Builds the same ten keys that DemoActivity.getTestReportData builds. Invalid JSON gives an
     * empty map.
     */
    public static HashMap<String ,String> transformSubmitData(String jsonData) {
        HashMap<String ,String> roleData = new HashMap<String,String>();
        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            roleData.put("serverId",jsonObject.getString("serverId"));
            roleData.put("serverName",jsonObject.getString("serverName"));
            roleData.put("roleId",jsonObject.getString("roleId"));
            roleData.put("roleName",jsonObject.getString("roleName"));
            // getInt truncates, so 7.9 becomes "7". String concatenation turns the int into text
            // for the map.
            roleData.put("roleLevel",jsonObject.getInt("roleLevel") + "");
            if (jsonObject.has("balance"))
                roleData.put("balance",jsonObject.getString("balance"));
            else
                roleData.put("balance","0");
            roleData.put("partyName",jsonObject.getString("partyName"));
            roleData.put("vipLevel",jsonObject.getInt("vipLevel") + "");
            roleData.put("roleCTime",jsonObject.getString("roleCTime"));//角色创建时间
            // The input key roleUTime is stored as roleLevelMTime, and defaults to "-1" when
            // absent, the same as the demo map.
            if (jsonObject.has("roleUTime"))
                roleData.put("roleLevelMTime",jsonObject.getString("roleUTime"));//角色等级变化时间
            else
                roleData.put("roleLevelMTime","-1");//角色等级变化时间

        } catch (Exception e) {
            e.printStackTrace();
        }
        return roleData;
    }

}
