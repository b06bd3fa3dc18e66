// Stand-in for the Pangle ad SDK: a reward video that loads, shows, and reports its reward.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk
{
    public static void init(Context context, TTAdConfig config)
    {
        Log.i("TTAdSdk", "started, app " + config.appId);
    }

    public static TTAdManager getAdManager()
    {
        return new TTAdManager();
    }
}
