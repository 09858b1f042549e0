// Stand-in for Google Mobile Ads' native AdLoader: loadAds hands the requested number of
// UnifiedNativeAd to the listener at once; isLoading() is true until the last one is handed.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private int pending;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAds(AdRequest request, int count) {
        pending = count;
        for (int i = 1; i <= count; i++) {
            pending--;
            // Delivered synchronously, unlike the asynchronous SDK. pending is lowered first, so
            // isLoading() is false during the last callback.
            listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("إعلان " + i));
        }
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
