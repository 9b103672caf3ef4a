/*
 * Each test stores a changed copy of the sample settings under its own id in target/test-data,
 * which is the server's second data folder. It then builds NinjaApi with that id and polls until
 * the async fetch sets ad_network or clears CHECK_INTERNET. The results are read from the
 * instance's public fields, and from the shared statics ad_network and success_server. The statics
 * are reset before each fetch, because they carry over between fetches and tests.
 */
package com.lorvatro.clash.lightricks.config;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvatro.clash.lightricks.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NinjaApiTest {

    /**
     * Because the server checks stubs/data first, an id used here must not name a file in
     * stubs/data/applications, or the sample file is served instead.
     */
    private static final Path SETTINGS = Paths.get("target/test-data/applications");

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /** Stores the sample settings with the given keys changed (null drops a key) under id, and fetches them. */
    private NinjaApi fetch(String id, Object... changes) throws Exception {
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/data/applications", WebService.APPLICATION_ID)), UTF_8));
        // The changes come as key and value pairs, so an odd count throws when the missing value
        // is read.
        for (int i = 0; i < changes.length; i += 2) {
            settings.put((String) changes[i], changes[i + 1]);
        }
        Files.createDirectories(SETTINGS);
        Files.write(SETTINGS.resolve(id), settings.toString().getBytes(UTF_8));
        // An empty ad_network and a true CHECK_INTERNET are the "not answered yet" state that the
        // await below waits to leave.
        NinjaApi.ad_network = "";
        WebService.success_server = false;
        WebService.CHECK_INTERNET = true;
        NinjaApi api = new NinjaApi(id);
        StandInServer.await(() -> !NinjaApi.ad_network.isEmpty() || !WebService.CHECK_INTERNET);
        return api;
    }

    /** The ad flags that are on, by name. */
    private static String flagsOn(NinjaApi api) throws IllegalAccessException {
        // Fields are matched by name, either ending in _b or starting with startapp, and each must
        // be a boolean or getBoolean throws. The names are sorted because getFields gives no fixed
        // order.
        List<String> on = new ArrayList<>();
        for (Field field : NinjaApi.class.getFields()) {
            if ((field.getName().endsWith("_b") || field.getName().startsWith("startapp")) && field.getBoolean(api)) {
                on.add(field.getName());
            }
        }
        Collections.sort(on);
        return String.join(" ", on);
    }

    @Test
    public void eachAdNetworkTurnsOnItsFlags() throws Exception {
        // With ad_network "fb", all six fb flags and show_rate and show_ads are on, and rating,
        // limit_clicks and message_rate take the stored values. moderate_ads stays false although
        // it is stored as the string "true".
        NinjaApi fb = fetch("fb", "ad_network", "fb", "moderate_ads", "true", "rating", 5, "limit_clicks", 7, "message_rate", "Rate?");
        assertTrue(WebService.success_server);
        assertEquals("fb_banner_1_b fb_banner_2_b fb_interstitial_b fb_native_ad_b fb_native_banner_1_b fb_native_banner_2_b", flagsOn(fb));
        assertTrue(fb.show_rate && fb.show_ads);
        assertFalse(fb.force_rate || fb.moderate_ads || fb.contest);
        assertEquals(5, fb.rating);
        assertEquals(7, fb.limit_clicks);
        assertEquals("Rate?", fb.message_rate);
        assertEquals("admob-native", fb.admob_native_2);

        assertEquals("admob_banner_1_b admob_banner_2_b admob_interstitial_b admob_native_1_b admob_native_2_b", flagsOn(fetch("admob")));
        // Under "both", an fb flag is on only when its id is non-empty and not "null". For
        // example, "fb-1" turns on fb_banner_1, while "" and "null" leave fb_banner_2,
        // fb_native_banner_1 and fb_native_ad off.
        assertEquals("admob_banner_1_b admob_banner_2_b admob_native_1_b fb_banner_1_b fb_interstitial_b fb_native_banner_2_b",
                flagsOn(fetch("both", "ad_network", "both", "fb_banner_1", "fb-1", "fb_banner_2", "", "fb_native_banner_1", "null",
                        "fb_native_banner_2", "fb-2", "fb_interstitial", "fb-i", "fb_native_ad", "null")));
        assertEquals("startapp_banner startapp_inter", flagsOn(fetch("startapp", "ad_network", "startapp")));
        // An ad network name that is not known turns no flag on, yet the fetch still counts as a
        // success, as the check below shows.
        assertEquals("", flagsOn(fetch("other", "ad_network", "other")));
        assertTrue(WebService.success_server);
    }

    @Test
    public void aMissingKeyKeepsTheLaterDefaults() throws Exception {
        // Dropping rating proves that message_rate is still taken, while rating, contest, show_ads
        // and limit_clicks keep 2, true, false and 1, no flag is on, and success_server stays
        // false.
        NinjaApi api = fetch("no-rating", "rating", null, "message_rate", "Rate?");
        assertEquals("Rate?", api.message_rate);
        assertEquals(2, api.rating);
        assertTrue(api.contest);
        assertFalse(api.show_ads);
        assertEquals(1, api.limit_clicks);
        assertEquals("", flagsOn(api));
        assertFalse(WebService.success_server);
    }

    @Test
    public void anUnknownApplicationClearsCheckInternet() throws Exception {
        NinjaApi.ad_network = "";
        WebService.CHECK_INTERNET = true;
        // There is no file for this id, so the server answers 404 and the error path clears
        // CHECK_INTERNET while leaving ad_network empty.
        new NinjaApi("no-such-application");
        StandInServer.await(() -> !WebService.CHECK_INTERNET);
        assertFalse(WebService.CHECK_INTERNET);
        assertEquals("", NinjaApi.ad_network);
    }
}
