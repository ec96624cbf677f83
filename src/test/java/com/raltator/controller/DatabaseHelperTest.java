/*
 * Checks the app's stored entities under Robolectric. Each test takes the DaoSession of the
 * DatabaseHelper singleton built on that test's application, writes through the generated DAOs and
 * reads back after detachAll, so values come from the database and not from cached objects.
 * dropInstance then closes that database and clears the singleton, so the next test starts empty.
 * The last test reuses the video() factory to check PlayingMediaList navigation.
 */
package com.raltator.controller;

import com.raltator.entity.DaoSession;
import com.raltator.entity.DownloadItem;
import com.raltator.entity.DownloadItemDao;
import com.raltator.entity.MediaEntity;
import com.raltator.entity.PlayingMediaList;
import com.raltator.entity.Playlist;
import com.raltator.entity.PlaylistDao;
import com.raltator.entity.VideoItem;
import com.raltator.entity.VideoItemDao;
import com.raltator.entity.VideoPlaylist;
import com.raltator.entity.VideoPlaylistDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * JUnit makes a new test object for each test, so getInstance runs once per test with that
     * test's application.
     */
    private final DaoSession session = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDaoSession();

    @After
    public void dropInstance() throws Exception {
        // Each test gets a fresh application and database, so the shared instance must go too.
        session.getDatabase().close();
        // Reflection reaches the private static field named instance; renaming that field in
        // DatabaseHelper makes every test fail here.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Only id and timeStamp vary. The duration 3:05 and the view count 10 are what the history and
     * duration assertions read back.
     */
    private static VideoItem video(String id, long timeStamp) {
        return new VideoItem(id, "title " + id, "description", "thumb", "large", "channel", "3:05", "date",
                10, 2, 1, timeStamp);
    }

    @Test
    public void historyIsReadBackNewestFirst() {
        VideoItemDao dao = session.getVideoItemDao();
        dao.insertOrReplace(video("a", 1));
        dao.insertOrReplace(video("b", 2));
        // Id a comes again, so insertOrReplace overwrites the first row and two rows remain. a now
        // has timeStamp 3 against b's 2, so a sorts first.
        dao.insertOrReplace(video("a", 3));
        dao.detachAll();

        List<VideoItem> history = dao.queryBuilder().orderDesc(VideoItemDao.Properties.timeStamp).list();
        assertEquals(2, history.size());
        assertEquals("a", history.get(0).getId());
        assertEquals("b", history.get(1).getId());
        assertEquals("3:05", history.get(0).getDuration());
        assertEquals(10, history.get(0).getViewCount());
    }

    @Test
    public void playlistIsCreatedRenamedAndDeletedWithItsLinks() {
        PlaylistDao playlistDao = session.getPlaylistDao();
        VideoPlaylistDao linkDao = session.getVideoPlaylistDao();
        Playlist playlist = new Playlist();
        playlist.setName("Mix");
        long id = playlistDao.insert(playlist);
        linkDao.insert(new VideoPlaylist(null, "a", id));
        linkDao.insert(new VideoPlaylist(null, "b", id));

        playlist.setName("Road");
        playlistDao.update(playlist);
        playlistDao.detachAll();
        // The assertion relies on Playlist.toString giving the name.
        assertEquals("Road", playlistDao.load(id).toString());

        // Deleting the playlist leaves its VideoPlaylist rows; the playlistId query removes them,
        // and both counts must reach zero.
        playlistDao.delete(playlist);
        linkDao.queryBuilder().where(VideoPlaylistDao.Properties.playlistId.eq(id)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        assertEquals(0, playlistDao.count());
        assertEquals(0, linkDao.count());
    }

    @Test
    public void downloadIsFoundAgainByItsKey() {
        DownloadItemDao dao = session.getDownloadItemDao();
        DownloadItem first = new DownloadItem(video("a", 1), 1);
        first.setDownloadStatus(2);
        dao.insertOrReplace(first);
        dao.detachAll();

        // The key depends on the video id and the type passed in, not on timeStamp. Video a with
        // timeStamp 5 and type 1 finds the stored record; type 0 finds nothing.
        DownloadItem found = dao.load(new DownloadItem(video("a", 5), 1).getIdPrimaryKey());
        assertNotNull(found);
        assertEquals(2, found.getDownloadStatus());
        assertEquals("title a", found.getTitle());
        assertNull(dao.load(new DownloadItem(video("a", 5), 0).getIdPrimaryKey()));
    }

    @Test
    public void playListWrapsAtBothEnds() {
        // Three items start at index 2. next() from the last item wraps to 0 and resets the
        // position of 5000 to 0. previous() from 0 wraps back to 2, whose 3:05 duration is 185000
        // ms.
        PlayingMediaList list = new PlayingMediaList(Arrays.<MediaEntity>asList(video("a", 0), video("b", 0), video("c", 0)), 2);
        list.setPlaybackPosition(5000);
        list.next();
        assertEquals(0, list.getCurrentIndex());
        assertEquals(0, list.getPlaybackPosition());
        list.previous();
        assertEquals(2, list.getCurrentIndex());
        assertEquals(185000, list.getCurrentMedia().getDurationMillis());
    }
}
