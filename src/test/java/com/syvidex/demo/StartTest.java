/*
 * Launches the demo activity once and checks its start-up state: the application class, the labels
 * of the button row in layout order, the last toast shown and the SDK core's static init flag. The
 * labels and the toast are also printed so that a run shows the screen's contents.
 */
package com.syvidex.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import com.mireto.game.MyApplication;
import com.syvidex.msdk.BaseYXMCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The program's start: the README's start command runs this and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends DemoTestBase {
    @Test
    public void startShowsNineButtonsAndInitToast() {
        DemoActivity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        // The row is taken to be whatever view holds loginBtn. Every child of it is cast to
        // Button, so any other kind of view placed in that row would fail this test with a
        // ClassCastException.
        ViewGroup buttons = (ViewGroup) activity.findViewById(com.tencent.tmgp.mxw3ol.R.id.loginBtn).getParent();
        String[] labels = new String[buttons.getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((Button) buttons.getChildAt(i)).getText().toString();
        }
        System.out.println("DemoActivity buttons: " + String.join(" | ", labels));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The expected array follows child order, so reordering the buttons in the layout changes
        // this assertion too.
        assertArrayEquals(new String[] {"登录", "切换账号", "支付", "注销", "退出", "创建角色", "上报角色数据", "角色升级", "获取配置"}, labels);
        assertEquals("初始化完成", ShadowToast.getTextOfLatestToast());
        // The flag is static, so it reports initialisation for the whole process rather than only
        // for this activity.
        assertTrue(BaseYXMCore.isInitSuccess);
    }
}
