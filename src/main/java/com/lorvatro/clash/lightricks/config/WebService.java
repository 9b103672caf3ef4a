/*
 * Holds app-wide static settings and mutable flags; NinjaApi sets success_server after parsing its
 * config and clears CHECK_INTERNET when its request fails.
 */
package com.lorvatro.clash.lightricks.config;

public class WebService {
    public static String URL = "https://mobileaction/guide/webservice/fetch_article";
    public static final String GUIDE_ID = "589";
    public static final String APPLICATION_ID = "orpaekilyalp.sugnomadomretsej.moc";
    public static boolean success_server = false;
    public static boolean SHOW_RATE = false, APP_CHECKER = false;
    public static boolean CHECK_INTERNET = true;
    public static int mCount = 1, rCount = 1, nbShowInterstitial = 1;

    /**
     * Returns the article web service URL with the placeholder host replaced.
     */
    public static String getUrl() {
        return URL.replace("mobileaction", "guidehost.example");
    }

}
