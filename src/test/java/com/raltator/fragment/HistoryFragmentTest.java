/*
 * Checks the History tab. start() points the app at a local StandInServer, builds a fresh database
 * and launches MainActivityPlay, waiting until its Playlist and History tabs have views. Rows are
 * seeded straight into the VideoItem table and shown through an ACTION_RELOAD_HISTORY broadcast,
 * then driven through taps, popup menus and confirmation dialogs. PlaylistFragmentTest also uses
 * the static helpers, and the database is cleared at the next start instead of being closed here.
 */
package com.raltator.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alfredplayer.playtube.Host;
import com.alfredplayer.playtube.R;
import com.raltator.activity.MainActivityPlay;
import com.norledor.base.utils.SharedPreferencesUtils;
import com.raltator.controller.DatabaseHelper;
import com.raltator.entity.DaoSession;
import com.raltator.entity.VideoItem;
import com.raltator.entity.VideoItemDao;
import com.raltator.sao.YoutubeConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** History recorded by each play and listed newest first; replay, delete one, clear all; the daily trim to 200. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private StandInServer server;
    private MainActivityPlay main;
    private VideoItemDao dao;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0).pointApp();
        dao = freshDatabase().getVideoItemDao();
        main = startMain();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The helper is a process-wide singleton: drop the one an earlier test opened on its own application. */
    static DaoSession freshDatabase() throws Exception {
        // Clears the private static instance first, so getInstance builds a helper on the current
        // test's application.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDaoSession();
    }

    static MainActivityPlay startMain() throws Exception {
        // Built directly, without the launcher activity, and set up through its lifecycle.
        MainActivityPlay main = Robolectric.buildActivity(MainActivityPlay.class).setup().get();
        Host.idleUntil(() -> page(main, PlaylistFragment.class) != null && page(main, HistoryFragment.class) != null);
        return main;
    }

    static <T extends Fragment> T page(MainActivityPlay main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Taps the anchor, then the popup menu's entry with this id. */
    static void choose(View anchor, int itemId) {
        anchor.performClick();
        // Idling lets the popup show before its ListView is read; the second idle lets the picked
        // item's handler run.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) menu.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog, if it is one of the app's MaterialDialogs (the rate dialog may come up at the start). */
    static MaterialDialog dialog() {
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
    }

    static void ok(MaterialDialog dialog) {
        // Idles after the click, so the dialog's callback has run when this returns.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView history() {
        return page(main, HistoryFragment.class).getView().findViewById(R.id.recyclerView);
    }

    private String title(int row) {
        // Reads the row-th attached child view, not an adapter position.
        return ((TextView) history().getChildAt(row).findViewById(R.id.textView)).getText().toString();
    }

    private void seed(int count) {
        for (int i = 1; i <= count; i++) {
            // Ids v1 to vN get time stamps 1 to N, so vN is newest and listed first; a count of 0
            // only sends the reload.
            dao.insertOrReplace(new VideoItem("v" + i, "t" + i, "", "", "", "c", "1:00", "d", 1, 0, 0, i));
        }
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("ACTION_RELOAD_HISTORY"));
    }

    @Test
    public void playsAreListedOncePerVideoNewestFirstAndATapPlaysAgain() throws Exception {
        // Two videos are fetched from the server; showVideos with index 0 plays the first and
        // records it.
        List<VideoItem> videos = new YoutubeConnector().fetchVideosById(Arrays.asList("KSQyfzB2EC6", "aiqCaatPY6Y"));
        main.showVideos(videos, 0);
        Host.idleUntil(() -> history().getChildCount() == 1);
        // The pause keeps the two plays' time stamps apart, so the newest-first order is decided.
        Thread.sleep(5);
        main.showVideos(videos, 1);
        Host.idleUntil(() -> history().getChildCount() == 2 && title(0).equals(videos.get(1).getTitle()));

        Thread.sleep(5);
        // Row 1 is the older play, of video 0. Replaying it moves it to the top without adding a
        // row, and the player view shows.
        history().getChildAt(1).performClick();
        Host.idleUntil(() -> title(0).equals(videos.get(0).getTitle()));
        assertEquals(2, history().getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.draggable_view).getVisibility());
    }

    @Test
    public void rowMenuDeletesOneAndClearsAllAfterConfirm() throws Exception {
        seed(3);
        Host.idleUntil(() -> history().getChildCount() == 3);
        // Row 0 is v3, the newest, so v3 is the one removed.
        choose(history().getChildAt(0).findViewById(R.id.popup_button), R.id.item_delete);
        Host.idleUntil(() -> dao.count() == 2 && history().getAdapter().getItemCount() == 2);
        assertEquals(0, dao.queryBuilder().where(VideoItemDao.Properties.id.eq("v3")).count());

        choose(history().getChildAt(0).findViewById(R.id.popup_button), R.id.item_delete_all);
        // Delete all waits for the dialog, so nothing is removed before ok.
        assertEquals(2, dao.count());
        ok(dialog());
        Host.idleUntil(() -> dao.count() == 0 && history().getAdapter().getItemCount() == 0);
    }

    @Test
    public void historyIsTrimmedTo200AtMostOnceADay() throws Exception {
        // A last-trim time of 0 makes the trim due on the next reload.
        SharedPreferencesUtils.getInstance().putLong("delete_history", 0);
        seed(205);
        // The trim keeps the 200 newest of time stamps 1 to 205, dropping 1 to 5.
        Host.idleUntil(() -> history().getAdapter().getItemCount() == 200);
        assertEquals(200, dao.count());
        assertEquals(0, dao.queryBuilder().where(VideoItemDao.Properties.timeStamp.le(5)).count());

        // The trim has just run, so a row added now plus a second reload leave 201 rows.
        dao.insertOrReplace(new VideoItem("w", "w", "", "", "", "c", "1:00", "d", 1, 0, 0, 1000));
        seed(0);
        Host.idleUntil(() -> title(0).equals("w"));
        assertEquals(201, dao.count());
    }

    @Test
    public void aRowLeavingTheListIgnoresTapsOnItAndItsMenuButton() throws Exception {
        seed(2);
        Host.idleUntil(() -> history().getChildCount() == 2);
        View row = history().getChildAt(0);
        // Freezing layout keeps the deleted row attached while its removal waits, so the later
        // taps reach a row that is leaving.
        history().setLayoutFrozen(true);
        choose(row.findViewById(R.id.popup_button), R.id.item_delete);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row.performClick();
        row.findViewById(R.id.popup_button).performClick();
        history().setLayoutFrozen(false);
        Host.idleUntil(() -> dao.count() == 1 && history().getChildCount() == 1);
        // The same popup is still the latest and the player stays hidden, so neither tap was
        // handled.
        assertSame(menu, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.draggable_view).getVisibility());
    }
}
