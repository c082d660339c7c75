/*
 * Plain holder for the remote settings, plus the icon and label of a Settings-tab row. It has no
 * Gson annotations, so any JSON read into it maps keys by field name. The constructor sets only
 * iconapp and nameapp. Every other field keeps its default (null, false or 0) until something
 * assigns it.
 */
package com.bridanex.zonatube.models;

/**
 * The remote settings answer (api/get_settings_app), and a row of the Settings tab (iconapp,
 * nameapp).
 */
public class Settings {

    public String baseUrlApi;
    public String zonaSourceType;
    public String policy;
    public String link;
    public String userAgentFromSettings;
    public boolean showStartMessage;
    public String startMessage;

    public boolean ads;
    public boolean yandexAds;
    public boolean showBanner;
    public boolean showInter;
    public boolean showNative;
    public boolean showAppOpenAds;
    public String yandexBannerId;
    public String yandexInterId;
    public String yandexNativeId;
    public String yandexAppOpenId;
    /**
     * An int, so it stays 0 unless it is assigned.
     */
    public int interCount;

    public String devmail;
    public String marketurl;
    public boolean sharedMode;
    public String linkNewVersion;
    public String changeLog;
    public boolean checkNewVersion;
    public String versionCode;

    public String allohaApiKey;
    public String allohaDomenApi;
    public boolean isAlloha;
    public String urlKinopoiskApi;
    public String urlKinopoiskApiStaff;

    public int iconapp;
    public String nameapp;

    /**
     * The only constructor. Gson would allocate a Settings without calling it, leaving iconapp at
     * 0 and nameapp null.
     */
    public Settings(int iconapp, String nameapp) {
        this.iconapp = iconapp;
        this.nameapp = nameapp;
    }
}
