/*
 * Plain holder of one app's fields, filled through setters and read through getters. Nothing is
 * checked, so any string may be null, and versionNumber stays 0 until it is set.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds;

/**
 * One app of an app list: what the list parsers set and the app grid shows.
 */
public class AppAdItem {
    private String appName;
    private String appIconLink;
    /**
     * A file path; AppGridAdapter uses it ahead of appIconLink whenever the file exists.
     */
    private String localIconPath;
    private String playStoreLink;
    private int versionNumber;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIconLink() {
        return appIconLink;
    }

    public void setAppIconLink(String appIconLink) {
        this.appIconLink = appIconLink;
    }

    public String getLocalIconPath() {
        return localIconPath;
    }

    public void setLocalIconPath(String localIconPath) {
        this.localIconPath = localIconPath;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
