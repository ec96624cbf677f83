/*
 * Runs NavigationActivity with a chosen SIM country and checks which activity it starts next:
 * MainActivityPlay for an allowed country, and MainLocalActivity for a country from the
 * disallow_code array or for the zh-rCN locale even with a US SIM. One server from StandInServer
 * serves the whole class; it is started before any test builds the activity and stopped after all
 * of them.
 */
package com.elrifen.exoplayer.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.alfredplayer.playtube.Host;
import com.alfredplayer.playtube.R;
import com.elrifen.exoplayer.activity.MainLocalActivity;
import com.norledor.base.appconfig.country.AppConfigHelper;
import com.raltator.activity.MainActivityPlay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The config gate opens the online part for an allowed country, the offline part for a disallowed one. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0).pointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A device in English (the host's default locale) with a US SIM. */
    @Test
    public void allowedCountryOpensOnlinePart() throws Exception {
        assertEquals(MainActivityPlay.class.getName(), destinationFor("us"));
        // Once the config has been fetched, the cached copy must also enable the rate dialog.
        assertTrue(AppConfigHelper.getCachedConfig().shouldShowRateDialog());
    }

    @Test
    public void disallowedCountryOpensOfflinePart() throws Exception {
        // The first entry of disallow_code stands for every disallowed country here.
        String disallowed = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.disallow_code)[0];
        assertEquals(MainLocalActivity.class.getName(), destinationFor(disallowed));
    }

    /** A device in Chinese with a US SIM: its language is spoken in a disallowed country. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageOfDisallowedCountryOpensOfflinePart() throws Exception {
        assertEquals(MainLocalActivity.class.getName(), destinationFor("us"));
    }

    private static String destinationFor(String country) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The SIM country is set before the activity is built, so the gate sees it on its first
        // run.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
        final Activity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // A one-element array lets the lambda keep the intent it found; Host.idleUntil polls until
        // an activity has been started.
        final Intent[] next = new Intent[1];
        Host.idleUntil(() -> (next[0] = shadowOf(navigation).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }
}
