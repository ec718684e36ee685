// Stand-in for Google Mobile Ads' reward (an ad service is not rebuilt): none is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
