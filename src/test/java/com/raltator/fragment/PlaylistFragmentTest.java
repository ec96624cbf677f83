/*
 * Checks the Playlist tab with HistoryFragmentTest's setup and helpers. Each test gets a fresh
 * database and MainActivityPlay and acts through the create button, the row popup menus and
 * MaterialDialogs. It then compares the list's row texts with Playlist and VideoPlaylist rows read
 * through the DAOs. links() counts rows of every playlist, which matches the single playlist each
 * test uses.
 */
package com.raltator.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alfredplayer.playtube.Host;
import com.alfredplayer.playtube.R;
import com.raltator.activity.MainActivityPlay;
import com.raltator.entity.DaoSession;
import com.raltator.entity.Playlist;
import com.raltator.entity.VideoItem;
import com.raltator.entity.VideoPlaylist;
import com.raltator.entity.VideoPlaylistDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static com.raltator.fragment.HistoryFragmentTest.choose;
import static com.raltator.fragment.HistoryFragmentTest.dialog;
import static com.raltator.fragment.HistoryFragmentTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playlists created, renamed, deleted and opened; a video added from the History and Hot row menus. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {

    private StandInServer server;
    private MainActivityPlay main;
    private DaoSession db;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0).pointApp();
        db = HistoryFragmentTest.freshDatabase();
        main = HistoryFragmentTest.startMain();
    }

    @After
    public void stop() {
        server.stop();
    }

    private ListView playlists() {
        // The tab's playlists are a ListView, and its rows are read as attached child views.
        return HistoryFragmentTest.page(main, PlaylistFragment.class).getView().findViewById(R.id.listView);
    }

    private String row(int i, int id) {
        return ((TextView) playlists().getChildAt(i).findViewById(id)).getText().toString();
    }

    private long links() {
        return db.getVideoPlaylistDao().count();
    }

    /** Picks an entry of the add-to-playlist list dialog and confirms it. */
    private static void pick(int position) throws Exception {
        MaterialDialog list = dialog();
        // Waits until the list dialog has a child at this position.
        Host.idleUntil(() -> list.getRecyclerView().getChildCount() > position);
        list.getRecyclerView().getChildAt(position).performClick();
        ok(list);
    }

    @Test
    public void playlistIsCreatedRenamedAndDeletedWithItsLinks() throws Exception {
        HistoryFragmentTest.page(main, PlaylistFragment.class).getView().findViewById(R.id.create_playlist).performClick();
        MaterialDialog create = dialog();
        // Ok stays disabled while the name is empty.
        assertFalse(create.getActionButton(DialogAction.POSITIVE).isEnabled());
        create.getInputEditText().setText("Mix");
        ok(create);
        // A new playlist shows 0 video.
        Host.idleUntil(() -> playlists().getChildCount() == 1 && row(0, R.id.number_of_video).equals("0 video"));
        Playlist mix = db.getPlaylistDao().loadAll().get(0);
        // A link inserted directly gives the delete below a link to remove.
        db.getVideoPlaylistDao().insert(new VideoPlaylist(null, "KSQyfzB2EC6", mix.getId()));

        choose(playlists().getChildAt(0).findViewById(R.id.popup_button), R.id.rename);
        MaterialDialog rename = dialog();
        ((EditText) rename.getCustomView().findViewById(R.id.create_playlist_editText)).setText("Road");
        ok(rename);
        Host.idleUntil(() -> row(0, R.id.title).equals("Road"));
        // detachAll makes load read the renamed row from the database.
        db.getPlaylistDao().detachAll();
        assertEquals("Road", db.getPlaylistDao().load(mix.getId()).getName());

        choose(playlists().getChildAt(0).findViewById(R.id.popup_button), R.id.item_delete);
        // Delete needs confirming, and it removes both the playlist and its link.
        ok(dialog());
        Host.idleUntil(() -> playlists().getChildCount() == 0 && db.getPlaylistDao().count() == 0);
        assertEquals(0, links());
    }

    @Test
    public void videoIsAddedFromHistoryAndHotMenusOnlyOnce() throws Exception {
        RecyclerView hot = HistoryFragmentTest.page(main, TopVideoFragment.class).getView().findViewById(R.id.recyclerView);
        Host.idleUntil(() -> hot.getChildCount() > 1);
        // Tapping the first Hot row plays it, which adds one History row.
        hot.getChildAt(0).performClick();
        RecyclerView history = HistoryFragmentTest.page(main, HistoryFragment.class).getView().findViewById(R.id.recyclerView);
        Host.idleUntil(() -> history.getChildCount() == 1);

        choose(history.getChildAt(0).findViewById(R.id.popup_button), R.id.item_add_playlist);
        // With no playlist yet, entry 0 leads to a name dialog; confirming it creates Mix holding
        // the video.
        pick(0);
        MaterialDialog name = dialog();
        name.getInputEditText().setText("Mix");
        ok(name);
        Host.idleUntil(() -> links() == 1 && playlists().getChildCount() == 1 && row(0, R.id.number_of_video).equals("1 video"));
        assertEquals("Mix", row(0, R.id.title));

        // Adding the same video again leaves one link. The second Hot row is a different video and
        // adds a link, giving 2 videos in the single playlist, so entry 0 now selects Mix.
        choose(history.getChildAt(0).findViewById(R.id.popup_button), R.id.item_add_playlist);
        pick(0);
        choose(hot.getChildAt(1).findViewById(R.id.menuBtn), R.id.item_add_playlist);
        pick(0);
        Host.idleUntil(() -> row(0, R.id.number_of_video).equals("2 videos"));
        assertEquals(2, links());
        assertEquals(1, db.getPlaylistDao().count());
    }

    @Test
    public void openedPlaylistPlaysAndRemovesItsVideos() throws Exception {
        Playlist mix = new Playlist();
        mix.setName("Mix");
        // The playlist and its links are seeded directly and shown through the reload broadcast.
        long id = db.getPlaylistDao().insert(mix);
        db.getVideoPlaylistDao().insert(new VideoPlaylist(null, "KSQyfzB2EC6", id));
        db.getVideoPlaylistDao().insert(new VideoPlaylist(null, "aiqCaatPY6Y", id));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
        Host.idleUntil(() -> playlists().getChildCount() == 1);

        // Opening a row shows a dialog titled with the playlist name and listing both linked
        // videos.
        playlists().performItemClick(playlists().getChildAt(0), 0, 0);
        Host.idleUntil(() -> dialog() != null && dialog().getRecyclerView() != null && dialog().getRecyclerView().getChildCount() == 2);
        MaterialDialog opened = dialog();
        assertEquals("Mix", opened.getTitleView().getText().toString());
        // The removed row ignores a second tap on its button while it leaves.
        View removed = opened.getRecyclerView().getChildAt(0);
        // Freezing layout keeps the removed row attached while it leaves.
        opened.getRecyclerView().setLayoutFrozen(true);
        removed.findViewById(R.id.removeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        removed.findViewById(R.id.removeBtn).performClick();
        opened.getRecyclerView().setLayoutFrozen(false);
        Host.idleUntil(() -> opened.getRecyclerView().getChildCount() == 1 && links() == 1);
        assertTrue(opened.isShowing());
        // Only the second link remains, and the dialog stays open.
        assertEquals("aiqCaatPY6Y", db.getVideoPlaylistDao().queryBuilder().where(VideoPlaylistDao.Properties.playlistId.eq(id)).unique().getVideoId());

        // Tapping a remaining video closes the dialog and shows the player.
        opened.getRecyclerView().getChildAt(0).performClick();
        Host.idleUntil(() -> !opened.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.draggable_view).getVisibility());
    }
}
