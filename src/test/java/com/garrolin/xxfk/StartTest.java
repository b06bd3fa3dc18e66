/*
 * Checks what onCreate leaves behind: ins is set, the UnityPlayer is the content view's first
 * child, Umeng is started with its app key, the Pangle SDK logged its app id, and the channel name
 * is "official".
 */
package com.garrolin.xxfk;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class StartTest extends Launched
{
    @Test
    public void launchShowsUnityAndStartsTheSdks()
    {
        assertSame(activity, UnityPlayerActivity.ins);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("ab0000000000000000000000", UMConfigure.sAppkey);
        assertEquals("started, app 5000000", lastLog("TTAdSdk"));
        assertEquals("official", SDKTool.GetChannelName());
    }
}
