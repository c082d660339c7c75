package com.bridanex.zonatube.constant;

/**
 * Process-wide settings. SplashActivity fills most of them from the remote settings; the values
 * here are what the app uses before, or without, a settings answer.
 */
public class Const {

    public static String zonaApiBaseUrl = "http://catalog.example/api/";
    public static String zonaSourceType = "1,2,3,4,5,6,7,8";
    public static String policy = "";
    public static String linkk = "";
    public static String userAgent = "";
    public static boolean showStartMessage;
    public static String startMessage = "";
    public static String email = "";
    public static String marketUrl = "";
    public static boolean shareMode;
    public static String linkNewVersion = "";
    public static String changeLog = "";
    public static boolean checkNewVersion;
    public static String versionCodeFromServer = "1";
    public static String currentVersionCode = "1";

    public static String allohaApiKey = "";
    public static String domenAllohaApi = "http://alloha.example/";
    public static boolean isAllohaLinks;
    public static String urlApiKinopoisk = "http://kinopoisk.example/api/v2.2/";
    public static String urlApiKinopoiskForStaff = "http://kinopoisk.example/api/";

    public static String language = "ru";
    public static String marketGP = "google_play";
    public static boolean isFirstLaunch = true;
    public static boolean isSng;
    public static boolean isHistory = true;
    public static boolean isSaveSuggSearch = true;

    // One page of a list; it matches the "limit":30 of MainActivity's filter JSON, whose offset
    // FragmentVideo moves by this step.
    public static int countVideoByPage = 30;
    // Columns of the video grids.
    public static int countVideoView = 3;
}
