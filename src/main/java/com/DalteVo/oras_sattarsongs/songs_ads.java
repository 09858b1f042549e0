/*
 * Immutable record of one promoted app, built by BackInAds, with getters for its name, icon
 * resource id and package name.
 */
package com.DalteVo.oras_sattarsongs;

/**
 * A promoted app: its name, icon resource and store package name.
 */
public class songs_ads {
    private final String app_name;
    /**
     * A drawable resource id, meaningful only within this app's resources.
     */
    private final int app_icon_id;
    private final String app_packageName;

    public songs_ads(String app_name, int app_icon_id, String app_packageName) {
        this.app_name = app_name;
        this.app_icon_id = app_icon_id;
        this.app_packageName = app_packageName;
    }

    public String getApp_name() {
        return app_name;
    }

    public int getApp_icon_id() {
        return app_icon_id;
    }

    public String getApp_packageName() {
        return app_packageName;
    }
}
