// Stand-in for Google Mobile Ads' rewarded video (an ad service is not rebuilt); MobileAds hands one out.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public interface RewardedVideoAd {
    void loadAd(String adUnitId, PublisherAdRequest request);

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    boolean isLoaded();

    void show();
}
