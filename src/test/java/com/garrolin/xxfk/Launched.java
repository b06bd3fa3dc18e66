/*
 * Base for the Robolectric tests: before each test it fully starts a UnityPlayerActivity and keeps
 * the controller, so a test can destroy the activity. The helpers read Robolectric's captured log,
 * and the Unity stub's log lines are where the game's messages show up.
 */
package com.garrolin.xxfk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// Launches the game as Android does; sent(method) is the last value the game's PlatformWrapper got.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public abstract class Launched
{
    ActivityController<UnityPlayerActivity> launch;
    UnityPlayerActivity activity;

    @Before
    public void launch()
    {
        launch = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = launch.get();
    }

    static String lastLog(String tag)
    {
        // Returns null when the tag has no messages; otherwise the newest message wins.
        String msg = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msg = item.msg;
        }
        return msg;
    }

    static String sent(String method)
    {
        String value = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("PlatformWrapper." + method + " ")) {
                // Skips "PlatformWrapper." (16 characters), the method name and one space; for
                // example, "PlatformWrapper.SelectLocalImage 5" skips 16 + 17 = 33 characters and
                // leaves "5".
                value = item.msg.substring(method.length() + 17);
            }
        }
        return value;
    }
}
