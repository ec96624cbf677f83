/*
 * Searches "guitar" through YoutubeConnector against a StandInServer, turns the search result into
 * VideoItems with fetchVideosById, and expects exactly three, each with "Guitar" in its title.
 * Shared preferences and APIKeyController are set up before the connector is made.
 */
package com.raltator.sao;

import com.norledor.base.utils.SharedPreferencesUtils;
import com.raltator.entity.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A keyword search returns the stand-in catalog's matching videos. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeConnectorTest {

    @Test
    public void searchReturnsCatalogMatches() throws Exception {
        StandInServer server = StandInServer.start(0).pointApp();
        SharedPreferencesUtils.init(RuntimeEnvironment.getApplication());
        SharedPreferencesUtils.getInstance().putLong("time_stamp", System.currentTimeMillis());
        APIKeyController.getInstance().loadKey(null);
        YoutubeConnector connector = new YoutubeConnector();
        List<VideoItem> found = connector.fetchVideosById(connector.search("guitar"));
        // Stopped before the asserts, so a failing check does not leave the server running.
        server.stop();
        assertEquals(3, found.size());
        for (VideoItem item : found) {
            assertTrue(item.getTitle().contains("Guitar"));
        }
    }
}
