// Stand-in for Tencent YSDK (not served by any registry): a recharge result. With ret 0, payState
// tells the outcome (0 paid, 1 cancelled, 2 failed, -1 unknown); otherwise flag tells the error.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + "}";
    }
}
