package com.garrolin.xxfk.aliapi;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.unity3d.player.UnityPlayer;

// A plain singleton, never started as an activity: PayTask needs the Activity it is given.
public class AliPayEntryActivity
{
    private static AliPayEntryActivity instance;
    private Context context;

    public static AliPayEntryActivity getInstance(Context context)
    {
        if (instance == null) {
            instance = new AliPayEntryActivity();
        }
        instance.context = context;
        return instance;
    }

    // PayTask blocks until Alipay answers, so it runs off the main thread.
    public void Pay(final String orderString)
    {
        final Activity activity = (Activity) context;
        new Thread(() -> {
            String status = new PayTask(activity).payV2(orderString, true).get("resultStatus");
            UnityPlayer.UnitySendMessage("PlatformWrapper", "aliPay", status);
        }).start();
    }
}
