// Stand-in for the Unity engine: a plain view in the player's place, and the message call that
// logs what the game's object would receive.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public UnityPlayer(Context context)
    {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String value)
    {
        Log.i("Unity", gameObject + "." + method + " " + value);
    }
}
