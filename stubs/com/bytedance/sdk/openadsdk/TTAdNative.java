// Stand-in for the Pangle ad SDK (see TTAdSdk).
package com.bytedance.sdk.openadsdk;

public class TTAdNative
{
    public interface RewardVideoAdListener
    {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    // With no code id the ad server has no ad to give.
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener)
    {
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            listener.onError(40006, "no ad for code id '" + slot.codeId + "'");
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId));
        }
    }
}
