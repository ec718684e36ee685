// Stand-in for Google Mobile Ads (an ad service is not rebuilt): hands out a rewarded ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    /**
     * Builds a new ad on every call; the library returns one singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            public void loadAd(String adUnitId, PublisherAdRequest request) {
            }

            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            }

            public boolean isLoaded() {
                return false;
            }

            public void show() {
            }
        };
    }
}
