// Stand-in for Tencent YSDK (not served by any registry): a login record. Flag 0 is a logged-in
// user; platform 1 is QQ, 2 is WX.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag = -1;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + ", pf=" + pf + "}";
    }
}
