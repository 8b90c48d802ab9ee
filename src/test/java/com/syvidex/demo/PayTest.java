/*
 * Drives the payment flow through the demo screen's pay button and through CXGame.pay, with the
 * back end's coin balance set for each case and read back afterwards. Each case starts a fresh
 * activity and usually logs in with QQ first. It then sets the balance or leaves it unset. Last,
 * it waits for the toast or dialog that the flow ends in, because these appear some time after the
 * click rather than at once.
 */
package com.syvidex.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.DSRoleBean;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.tencent.tmgp.mxw3ol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** payBtn's paths: recharge, balance covers the cost, balance short of it, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends DemoTestBase {
    /**
     * The open id that the YSDK stub builds for a QQ login: the lower-cased platform name "qq"
     * followed by "_device_user". The back end keys its balances by this id, so the tests set and
     * read the balance under it.
     */
    private static final String OPENID = "qq_device_user";

    @Test
    public void noBalanceGoesToRechargeWhichAnswersUnpaid() throws Exception {
        DemoActivity activity = launch();
        loginWithQQ(activity);
        // No balance is set, so the back end reports 0 coins. The stub's recharge then answers
        // payState 1, which is the cancel outcome, so the cancel toast is what this path ends in.
        click(activity, R.id.payBtn);
        waitForToast("取消支付");
    }

    @Test
    public void coveringBalanceConfirmedDeductsCoins() throws Exception {
        DemoActivity activity = launch();
        AlertDialog dialog = payDialog(activity, 100);
        assertEquals("支付提示", shadowOf(dialog).getTitle().toString());
        // A recharge amount of 0 in the dialog marks the path where the balance already covers the
        // cost.
        assertEquals("充值金额：0\n", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("成功发起充值请求");
        // 100 before and 99 after shows that the button's order costs 1 coin, deducted once when
        // the dialog is confirmed.
        assertEquals(99, backend.balance(OPENID));
    }

    @Test
    public void coveringBalanceCancelledGivesUserCancel() throws Exception {
        DemoActivity activity = launch();
        payDialog(activity, 100).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("user cancel.");
        // Cancelling never reaches the deduction, so the balance stays at the 100 that payDialog
        // set.
        assertEquals(100, backend.balance(OPENID));
    }

    @Test
    public void shortBalanceAsksToRechargeTheShortfall() throws Exception {
        DemoActivity activity = launch();
        loginWithQQ(activity);
        backend.setBalance(OPENID, 25);
        DSOrderBean order = new DSOrderBean();
        order.setCpOrderID("B1");
        order.setProductName("金币");
        // Price 6 at ratio 10 costs round(6 × 10) = 60 coins. Against a balance of 25, that makes
        // the short-balance dialog the expected one.
        order.setPrice(6f);
        order.setRatio(10);
        DSRoleBean role = new DSRoleBean();
        role.setServerId("1");
        order.setRoleInfo(role);
        Answer answer = new Answer();
        CXGame.getInstance().pay(activity, order, answer);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账户余额不足，还需要充值:3.0元\n您是否充值?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming leads to recharge, which the stub answers as cancelled. Idling the main
        // looper runs what the click queued there, so answer.value is in place before it is read
        // with no wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消支付", answer.value);
    }

    @Test
    public void payBeforeLoginAndRefusedOrderShowTheirMessage() throws Exception {
        DemoActivity activity = launch();
        click(activity, R.id.payBtn);
        waitForToast("请先登录");

        loginWithQQ(activity);
        // The back end never issued "stale", since its tokens are random UUIDs. Its order check
        // therefore refuses with code 1002 and exactly the message expected below.
        MultiSDKUtils.setYXToken(activity, "stale");
        click(activity, R.id.payBtn);
        waitForToast("登录已失效，请重新登录");
    }

    /** Logs in, gives the user a balance and taps payBtn; gives the pay dialog. */
    private AlertDialog payDialog(DemoActivity activity, int balance) throws InterruptedException {
        loginWithQQ(activity);
        backend.setBalance(OPENID, balance);
        click(activity, R.id.payBtn);
        // The dialog does not exist right after the click, so the latest AlertDialog is polled
        // until one appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
