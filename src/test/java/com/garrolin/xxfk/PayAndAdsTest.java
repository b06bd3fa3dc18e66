/*
 * Checks Alipay, the reward video and Unity Ads from the game's side: each call goes through
 * SDKTool, and the result is read back from the log.
 */
package com.garrolin.xxfk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

public class PayAndAdsTest extends Launched
{
    @Test
    public void aliPayWithoutTheAlipayAppStaysUnpaid() throws InterruptedException
    {
        // Alipay answers a pay within 3 s of the clock's zero as a repeat, so the clock moves past that first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SDKTool.aliPay("app_id=2021000000000000&biz_content=%7B%7D&sign=x");
        // Pay answers from a background thread, so the test polls up to 600 times at 50 ms (about
        // 30 s), idling the main looper between tries.
        for (int i = 0; i < 600 && sent("aliPay") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(sent("aliPay"));
        // 9000 counts as paid here, and it must not come back when the Alipay app is absent.
        assertNotEquals("9000", sent("aliPay"));
    }

    @Test
    public void rewardVideoPaysOutItsCodeIdAndEndsWithTheGame()
    {
        SDKTool.ShowRewardVideo("945");
        assertEquals("reward video 945 shown on UnityPlayerActivity", lastLog("TTAdSdk"));
        assertEquals("945", sent("ShowRewardVideo"));
        // An empty code id fails to load with error 40006 and sends the game nothing, so the last
        // sent value stays "945".
        SDKTool.ShowRewardVideo("");
        assertTrue(lastLog("TTAD").startsWith("reward video  error 40006"));
        assertEquals("945", sent("ShowRewardVideo"));
        // Destroying the activity ends the ad loader, so another show throws NullPointerException.
        launch.destroy();
        assertThrows(NullPointerException.class, () -> SDKTool.ShowRewardVideo("945"));
    }

    @Test
    public void unityAdShowsAfterTheStart()
    {
        SDKTool.IsShowUnityAD();
        assertEquals("game 0000000 shows video", lastLog("UnityAds"));
    }
}
