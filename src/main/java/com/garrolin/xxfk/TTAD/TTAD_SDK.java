/*
 * Wraps the Pangle ad SDK for one reward-video flow. OnCreate starts the SDK with APP_ID and keeps
 * an ad loader. ShowRewardVideo uses that loader to fetch an ad for a code id and play it on the
 * given activity. onDestroy drops the loader. The loader is the only shared state, so
 * ShowRewardVideo needs OnCreate to have run first, and after onDestroy it throws
 * NullPointerException.
 */
package com.garrolin.xxfk.TTAD;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.unity3d.player.UnityPlayer;

public class TTAD_SDK
{
    // Placeholder: the real Pangle app id is set at release.
    private static final String APP_ID = "5000000";
    private TTAdNative mTTAdNative;

    public void OnCreate(Context context)
    {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(APP_ID).build());
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    // The game hears codeID back on PlatformWrapper.ShowRewardVideo once the reward is verified.
    public void ShowRewardVideo(final Activity activity, final String codeID)
    {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeID).build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message)
            {
                // A load failure is only logged under the tag TTAD, so the game gets no message
                // for that code id.
                Log.e("TTAD", "reward video " + codeID + " error " + code + ": " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad)
            {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName)
                    {
                        // Only a verified reward reaches the game, and rewardAmount and rewardName
                        // are not passed on.
                        if (rewardVerify) {
                            UnityPlayer.UnitySendMessage("PlatformWrapper", "ShowRewardVideo", codeID);
                        }
                    }
                });
                // The listener is set before the ad is shown so that a reward reported during
                // playback is not missed.
                ad.showRewardVideoAd(activity);
            }
        });
    }

    public void onDestroy()
    {
        mTTAdNative = null;
    }
}
