/*
 * Fetches a per-app remote configuration as JSON with one Volley GET request and copies it into
 * public fields for ad unit ids, per-slot ad enable flags, rating prompt settings and offer
 * settings. The constructor starts the request at once, and the response arrives later on a
 * callback, so fields read before then still hold their initial defaults. ad_network chooses which
 * flags are turned on, and a parsed response also sets WebService.success_server, while a network
 * failure clears WebService.CHECK_INTERNET. checkStringVariable and stringToBool turn the server's
 * string values into yes or no answers.
 */
package com.lorvatro.clash.lightricks.config;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorvatro.clash.lightricks.AppController;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class NinjaApi {

    private RequestQueue mQueue;
    private String linkNinja = "https://mobileaction/applications/";
    /**
     * Static, so its value is shared by every NinjaApi instance and stays set across fetches,
     * while the other fields belong to one instance.
     */
    public static String ad_network = "";
    public String fb_banner_1, fb_banner_2, fb_native_banner_1, fb_native_banner_2, fb_native_ad, fb_interstitial,
            admob_banner_1, admob_banner_2,
            admob_native_1, admob_native_2, admob_interstitial;
    /**
     * Slot enable flags start false and are only ever set to true by a parsed response, never
     * reset.
     */
    public boolean fb_banner_1_b = false, fb_banner_2_b = false, fb_native_banner_1_b = false, fb_native_banner_2_b = false, fb_native_ad_b = false, fb_interstitial_b = false;
    public boolean admob_banner_1_b = false, admob_banner_2_b = false;
    public boolean admob_interstitial_b = false;
    public boolean admob_native_1_b = false, admob_native_2_b = false;
    public boolean startapp_inter = false, startapp_banner = false, contest = true, website_offer = false;
    public String text_offer = "Rate", link_offer = "";
    public boolean show_ads = false, moderate_ads = false, show_rate = false, force_rate = false;
    public int limit_clicks = 1, rating = 2;
    public String message_rate = "Would you please take a few seconds to rate us \uD83D\uDE4F";

    public NinjaApi(String adsId) {
        fetchData(adsId);
    }

    public void fetchData(final String adsId) {
        String url = linkNinja.replace("mobileaction", "manager.guidehost.example") + adsId;
        System.out.println("url ninja : " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // An empty body changes no field, so every setting keeps its default
                            // and success_server stays false.
                            if (response.isEmpty() || response == "") {
                                System.out.println("error");
                            } else {
                                JSONObject obj = new JSONObject(response);
                                // getString throws JSONException when a key is absent. The catch
                                // below then stops parsing, so fields assigned so far keep their
                                // new values and the rest keep their old ones. success_server
                                // stays unset if the throw comes before it.
                                ad_network = obj.getString("ad_network");
                                // An empty ad_network skips all remaining keys, so rating, offer
                                // and ad settings keep their defaults.
                                if (ad_network != "" && !ad_network.isEmpty()) {
                                    fb_banner_1 = obj.getString("fb_banner_1");
                                    fb_banner_2 = obj.getString("fb_banner_2");
                                    fb_native_banner_1 = obj.getString("fb_native_banner_1");
                                    fb_native_banner_2 = obj.getString("fb_native_banner_2");
                                    fb_native_ad = obj.getString("fb_native_ad");
                                    fb_interstitial = obj.getString("fb_interstitial");
                                    admob_banner_1 = obj.getString("admob_banner_1");
                                    admob_banner_2 = obj.getString("admob_banner_2");
                                    // Both AdMob native id fields take the same native_ad key.
                                    admob_native_1 = obj.getString("native_ad");
                                    admob_native_2 = obj.getString("native_ad");
                                    admob_interstitial = obj.getString("admob_interstitial");

                                    show_rate = stringToBool(obj.getString("show_rate"));
                                    force_rate = stringToBool(obj.getString("force_rate"));
                                    message_rate = obj.getString("message_rate");
                                    // getInt throws JSONException when the value cannot be read as
                                    // a number.
                                    rating = obj.getInt("rating");

                                    contest = stringToBool(obj.getString("contest"));
                                    website_offer = stringToBool(obj.getString("website_offer"));
                                    link_offer = obj.getString("link_offer");
                                    text_offer = obj.getString("text_offer");

                                    show_ads = stringToBool(obj.getString("active_ads"));
                                    moderate_ads = stringToBool(obj.getString("moderate_ads"));
                                    limit_clicks = obj.getInt("limit_clicks");

                                    // Set before the network-specific flags, so it is true even
                                    // when ad_network matches none of the four names below.
                                    WebService.success_server = true;
                                    // fb and admob each turn on every slot flag of that network,
                                    // whether or not its ids are empty.
                                    if(ad_network.equals("fb")) {
                                        fb_banner_1_b = true;
                                        fb_banner_2_b = true;
                                        fb_native_banner_1_b = true;
                                        fb_native_banner_2_b = true;
                                        fb_native_ad_b = true;
                                        fb_interstitial_b = true;
                                    } else if(ad_network.equals("admob")) {
                                        admob_banner_1_b = true;
                                        admob_banner_2_b = true;
                                        admob_interstitial_b = true;
                                        admob_native_1_b = true;
                                        admob_native_2_b = true;
                                    } else if(ad_network.equals("both")) {
                                        // For both, each Facebook slot with a usable id is
                                        // enabled, and otherwise an AdMob slot stands in. Native
                                        // banners fall back to the AdMob banner flags, and the
                                        // native ad falls back to admob_native_1_b. For example,
                                        // fb_banner_1 equal to "null" enables admob_banner_1_b.
                                        // admob_native_2_b is never set on this path.
                                        if (checkStringVariable(fb_banner_1)) {
                                            fb_banner_1_b = true;
                                        } else {
                                            admob_banner_1_b = true;
                                        }
                                        if (checkStringVariable(fb_banner_2)) {
                                            fb_banner_2_b = true;
                                        } else {
                                            admob_banner_2_b = true;
                                        }
                                        if (checkStringVariable(fb_native_banner_1)) {
                                            fb_native_banner_1_b = true;
                                        } else {
                                            admob_banner_1_b = true;
                                        }
                                        if (checkStringVariable(fb_native_banner_2)) {
                                            fb_native_banner_2_b = true;
                                        } else {
                                            admob_banner_2_b = true;
                                        }
                                        if (checkStringVariable(fb_interstitial)) {
                                            fb_interstitial_b = true;
                                        } else {
                                            admob_interstitial_b = true;
                                        }
                                        if (checkStringVariable(fb_native_ad)) {
                                            fb_native_ad_b = true;
                                        } else {
                                            admob_native_1_b = true;
                                        }
                                    } else if(ad_network.equals("startapp")) {
                                        startapp_banner = true;
                                        startapp_inter = true;
                                        // Besides setting the two StartApp flags, this enables
                                        // StartApp return ads through its SDK.
                                        StartAppSDK.enableReturnAds(true);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            System.out.println("ads error : " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only clears CHECK_INTERNET and logs the error; the
                        // config fields keep their defaults.
                        WebService.CHECK_INTERNET = false;
                        System.out.println("error : " + error.toString());
                    }
                }) {
        };

        // Each attempt gets a 7000 ms timeout; Volley retries a timed-out request up to
        // DEFAULT_MAX_RETRIES times, raising the timeout by the backoff multiplier each time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(7000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        System.out.println("timeout : " + stringRequest.getTimeoutMs());

        // Add the request to the app's request queue.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    public boolean checkStringVariable(String variable) {
        // Returns false for null, for an empty string or for the literal text "null"; anything
        // else counts as a usable id.
        if (variable == null || variable.equals("null") || variable.length() == 0 || variable == "" || variable.isEmpty()) {
            return false;
        }
        return true;
    }

    public boolean stringToBool(String variable) {
        // Only the exact text "1" is true; "true", "0", "null" and empty all give false.
        if (variable == "null" || variable.length() == 0 || variable == null || variable == "" || variable.isEmpty()) {
            return false;
        }
        if (variable.equals("1")) {
            return true;
        } else{
            return false;
        }
    }

}
