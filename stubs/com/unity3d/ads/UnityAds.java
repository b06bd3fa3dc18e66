// Stand-in for the Unity Ads SDK: it logs the placement it would show.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UnityAds
{
    private static String gameId;

    public static void initialize(Context context, String id, boolean testMode)
    {
        gameId = id;
    }

    public static void show(Activity activity, String placementId)
    {
        Log.i("UnityAds", gameId == null ? "not initialized" : "game " + gameId + " shows " + placementId);
    }
}
