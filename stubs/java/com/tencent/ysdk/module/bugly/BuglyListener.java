// Stand-in for Tencent YSDK (not served by any registry): crash-report extras asked of the game.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
