// Stand-in for the Pangle ad SDK (see TTAdSdk).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTRewardVideoAd
{
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId)
    {
        this.codeId = codeId;
    }

    public interface RewardAdInteractionListener
    {
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener)
    {
        this.listener = listener;
    }

    // The video plays to its end at once and the reward is verified.
    public void showRewardVideoAd(Activity activity)
    {
        Log.i("TTAdSdk", "reward video " + codeId + " shown on " + activity.getLocalClassName());
        listener.onRewardVerify(true, 1, "reward");
    }
}
