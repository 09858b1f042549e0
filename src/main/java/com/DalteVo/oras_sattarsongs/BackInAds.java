/*
 * Keeps a fixed array of promoted apps and returns one of them at random on each getAd call.
 */
package com.DalteVo.oras_sattarsongs;

import java.util.Random;

/**
 * The promoted apps that the exit dialog offers, one picked at random each time. These entries
 * are placeholders.
 */
public class BackInAds {
    private final songs_ads[] ads = {
            new songs_ads("تطبيق مقترح", R.drawable.ic_promoted_app, "com.example.suggested.app"),
            new songs_ads("تطبيق آخر مقترح", R.drawable.ic_promoted_app, "com.example.other.app")
    };

    public songs_ads getAd() {
        // nextInt(ads.length) yields 0 or 1 here, so both entries are equally likely; a new Random
        // on each call keeps no state between picks.
        return ads[new Random().nextInt(ads.length)];
    }
}
