/*
 * Drives downloads end to end. start() points the app at a local StandInServer, starts the file
 * downloader, grants storage access and opens the launcher activity; Host.route resolves that to
 * MainActivityPlay once its Hot and Downloads tabs have views. Tests act through the UI helpers
 * below: hotRow and menu open a row's popup, choose answers the MP3/MP4 dialog, and download waits
 * for completion. Results are checked in files, in raw SQL reads of DOWNLOAD_ITEM and in debug
 * logs. stop() unbinds the downloader, stops the server, and closes and clears the DatabaseHelper
 * singleton, so each test gets a fresh database.
 */
package com.raltator.controller;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.alfredplayer.playtube.Host;
import com.alfredplayer.playtube.R;
import com.alfredplayer.playtube.Start;
import com.elrifen.exoplayer.activity.PlayerActivity;
import com.elrifen.exoplayer.entity.VideoEntity;
import com.elrifen.exoplayer.helper.NavigationActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.utils.LogUtils;
import com.norledor.base.utils.SharedPreferencesUtils;
import com.raltator.activity.MainActivityPlay;
import com.raltator.activity.MusicPlayerActivity;
import com.raltator.activity.SettingActivity;
import com.raltator.entity.DownloadItem;
import com.raltator.entity.DownloadItemDao;
import com.raltator.entity.PlayingMediaList;
import com.raltator.entity.VideoItem;
import com.raltator.fragment.DownloadFragment;
import com.raltator.fragment.TopVideoFragment;
import com.raltator.service.mp3.MusicPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from the Hot row menu, the Downloads tab and the Settings folders, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** A catalog video popular everywhere that every source knows. */
    private static final String VIDEO = "Lhna-pJ79T6", VIDEO_TITLE = "Rain Sounds on a Tin Roof for Sleep";
    /** A catalog video whose watch data lists no streams (age-restricted): only the parser server serves it. */
    private static final String LOCKED = "5YubyvBiXdd", LOCKED_TITLE = "Vietnamese Pho at Home";
    /**
     * MP3 and MP4 are child positions in the choice dialog. The stored key uses the other order,
     * type 0 for MP4 and 1 for MP3, as download() maps them.
     */
    private static final int MP3 = 0, MP4 = 1;
    /**
     * Both storage permissions are always granted or denied together.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private StandInServer server;
    private Application app;
    private MainActivityPlay main;

    @Before
    public void start() throws Exception {
        // The returned server is kept so that stop() can end it and getRoot() can build the
        // expected fallback URL.
        server = StandInServer.start(0).pointApp();
        app = RuntimeEnvironment.getApplication();
        // Started before any activity, so downloads launched from the UI have a downloader; stop()
        // unbinds its service.
        Start.runFileDownloader();
        // Debug output must be on, because logged() and the fallback test read the app's messages
        // from ShadowLog.
        LogUtils.enabled = true;
        // Granted up front; the first test denies them to check the permission request.
        shadowOf(app).grantPermissions(STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is set up through its whole lifecycle, and the cast fails unless
        // Host.route lands on MainActivityPlay.
        main = (MainActivityPlay) Host.route(Robolectric.buildActivity(NavigationActivity.class, launch).setup().get());
        // page() ignores fragments without a view, so this waits until both tabs are laid out.
        Host.idleUntil(() -> page(TopVideoFragment.class) != null && page(DownloadFragment.class) != null);
    }

    @After
    public void stop() throws Exception {
        FileDownloader.getImpl().unBindService();
        server.stop();
        // Closing the database and nulling the private static instance makes the next test's
        // getInstance build a helper for its own application.
        DatabaseHelper.getInstance(app).getDaoMaster().getDatabase().close();
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void mp4AndMp3DownloadToTheirFoldersAndPlayFromTheTab() throws Exception {
        // With storage denied, the Download menu item must only request permission, with code 100,
        // and open no dialog, so the latest dialog stays the same object.
        shadowOf(app).denyPermissions(STORAGE);
        Dialog before = ShadowDialog.getLatestDialog();
        menu(hotRow(VIDEO_TITLE), R.id.item_download);
        Host.idleUntil(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        assertSame(before, ShadowDialog.getLatestDialog());
        shadowOf(app).grantPermissions(STORAGE);

        // The default folders are Videos and MP3 Downloads under external storage. A byte count
        // matching the served media file shows the whole body was written, and the media scanner
        // must have been given the path.
        File mp4 = download(VIDEO, MP4);
        File external = Environment.getExternalStorageDirectory();
        assertEquals(new File(external, "Videos"), mp4.getParentFile());
        assertTrue(mp4.getName().endsWith("-" + VIDEO + ".mp4"));
        assertEquals(new File("stubs/standin/media/video-144.mp4").length(), mp4.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(mp4.getPath()));
        // The MP3 file holds the audio stream's bytes unchanged, so its length equals the m4a
        // file's.
        File mp3 = download(VIDEO, MP3);
        assertEquals(new File(external, "MP3 Downloads"), mp3.getParentFile());
        assertTrue(mp3.getName().endsWith("-" + VIDEO + ".mp3"));
        assertEquals(new File("stubs/standin/media/audio-32.m4a").length(), mp3.length());
        // Two completed downloads leave the counter at 2.
        assertEquals(2, SharedPreferencesUtils.getInstance().getInt("DOWNLOAD_COUNT"));

        // Key suffix 0 is the MP4 record; tapping it starts PlayerActivity with a VideoEntity
        // pointing at the saved file.
        tabRow(VIDEO + "_" + 0).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(mp4.getPath(), ((VideoEntity) player.getSerializableExtra("KEY_VIDEO")).getPath());
        tabRow(VIDEO + "_" + 1).performClick();
        Intent music;
        // Other services may have been started earlier, so started services are drained until the
        // music service appears.
        do {
            music = shadowOf(app).getNextStartedService();
        } while (!music.getComponent().getClassName().equals(MusicPlayerService.class.getName()));
        // The list passed to the service must have the MP3 record as its current media, and the
        // music activity starts after it.
        PlayingMediaList tracks = (PlayingMediaList) music.getSerializableExtra("KEY_LIST_PLAYING_TRACK_LIST");
        assertEquals(mp3.getPath(), ((DownloadItem) tracks.getCurrentMedia()).getLocalPath());
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailingSourceFallsThroughToTheNextAndAllFailingShowsFailed() throws Exception {
        // LOCKED lists no streams, so the three stream-URL attempts are logged before the parser
        // server's link. The expected list pins both their order and their count, with the URL
        // built from the server root.
        File mp4 = download(LOCKED, MP4);
        assertEquals(new File("stubs/standin/media/video-144.mp4").length(), mp4.length());
        List<String> tried = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            if (log.msg.startsWith("getMP4StreamUrl ") || log.msg.startsWith("getLinkFromServer ")) tried.add(log.msg);
        }
        assertEquals(Arrays.asList("getMP4StreamUrl 1", "getMP4StreamUrl 2", "getMP4StreamUrl 3",
                "getLinkFromServer " + server.getRoot() + "media/" + LOCKED + "/video-144.mp4"), tried);

        // No source knows this id, so all sources fail. The record ends at status 4, its row shows
        // the failed text, and no file is left behind.
        DownloadController.startDownload(new VideoItem("unknown0000", "Removed video", "", "", "", "", "", "", 0, 0, 0, 0), 0);
        Host.idleUntil(() -> stored("unknown0000_0") == 4 && ((TextView) tabRow("unknown0000_0").findViewById(R.id.percentText))
                .getText().toString().equals(main.getString(R.string.failed)));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Videos/Removed video-unknown0000.mp4").exists());
    }

    @Test
    public void theTabRefusesARunningDownloadRetriesAFailedOneAndDeletes() throws Exception {
        DownloadItemDao dao = DatabaseHelper.getInstance(app).getDaoSession().getDownloadItemDao();
        // Three records are seeded: VIDEO as MP4 at status 4; VIDEO as MP3 at status 2, with an
        // empty .temp file beside its path; and LOCKED as MP4 at status 3, whose file does not
        // exist.
        DownloadItem failed = record(VIDEO, 0, 4, 1);
        DownloadItem running = record(VIDEO, 1, 2, 2);
        running.setLocalPath(new File(Environment.getExternalStorageDirectory(), "MP3 Downloads/partial.mp3").getPath());
        File temp = new File(running.getLocalPath() + ".temp");
        temp.getParentFile().mkdirs();
        new FileOutputStream(temp).close();
        DownloadItem gone = record(LOCKED, 0, 3, 3);
        gone.setLocalPath(new File(Environment.getExternalStorageDirectory(), "Videos/gone.mp4").getPath());
        dao.insertOrReplaceInTx(failed, running, gone);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_RELOAD_DOWNLOAD_VIDEO"));
        // After the reload only two rows are listed and stored: the finished record with no file
        // on disk is dropped from both.
        Host.idleUntil(() -> downloads().getItemCount() == 2);
        assertEquals(2, dao.count());

        // Choosing MP3 for VIDEO hits the key of the running record. The app refuses with a debug
        // message, and the record's status stays 2.
        choose(VIDEO, MP3);
        Host.idleUntil(() -> logged("Cannot download this video because this video is downloading"));
        assertEquals(2, stored(running.getIdPrimaryKey()));

        // The tab's Download item retries the failed record until it reaches status 3, and the
        // file its record names then exists.
        menu(tabRow(failed.getIdPrimaryKey()), R.id.item_download);
        Host.idleUntil(() -> stored(failed.getIdPrimaryKey()) == 3);
        File mp4 = new File(((DownloadItem) downloads().getItems().get(position(failed.getIdPrimaryKey()))).getLocalPath());
        assertTrue(mp4.exists());

        // Delete asks for confirmation. It removes the file and the row, and for the running
        // record the .temp file, until no rows are stored.
        menu(tabRow(failed.getIdPrimaryKey()), R.id.item_delete);
        confirm();
        Host.idleUntil(() -> !mp4.exists() && downloads().getItemCount() == 1);
        menu(tabRow(running.getIdPrimaryKey()), R.id.item_delete);
        confirm();
        Host.idleUntil(() -> !temp.exists() && downloads().getItemCount() == 0);
        assertEquals(0, dao.count());
    }

    @Test
    public void statusArrivingWhileTheTabHasNoViewIsShownWhenItReturns() throws Exception {
        // Detaching the tab destroys its view, so the status broadcast, delivered by idling the
        // main looper, arrives while the tab has none. After the tab is attached again, tabRow
        // must find the record's row.
        DownloadFragment tab = page(DownloadFragment.class);
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        DownloadItem item = record(VIDEO, 0, 1, 1);
        DatabaseHelper.getInstance(app).getDaoSession().getDownloadItemDao().insert(item);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_UPDATE_DOWNLOAD_STATUS")
                .putExtra("KEY_DOWNLOAD_VIDEO", item));
        shadowOf(Looper.getMainLooper()).idle();
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();
        tabRow(item.getIdPrimaryKey());
    }

    @Test
    public void foldersChosenInSettingsTakeTheNextDownloads() throws Exception {
        File videos = new File(Environment.getExternalStorageDirectory(), "Videos");
        File mp3s = new File(Environment.getExternalStorageDirectory(), "MP3 Downloads");
        // The chooser lists only existing folders, so the target subfolders are created first.
        assertTrue(new File(videos, "Clips").mkdirs() && new File(mp3s, "Songs").mkdirs());
        // The Downloads tab's settings button opens SettingActivity, which is taken from
        // Host.route.
        page(DownloadFragment.class).getView().findViewById(R.id.settingBtn).performClick();
        SettingActivity settings = (SettingActivity) Host.route(main);
        chooseFolder(settings, R.id.changeVideoFolderBtn, "Videos", "Clips");
        chooseFolder(settings, R.id.changeMusicFolder, "MP3 Downloads", "Songs");
        // The settings screen shows the chosen video folder's full path.
        assertEquals(new File(videos, "Clips").getPath(),
                ((TextView) settings.findViewById(R.id.downloadVideoFolderTextView)).getText().toString());

        assertEquals(new File(videos, "Clips"), download(VIDEO, MP4).getParentFile());
        assertEquals(new File(mp3s, "Songs"), download(VIDEO, MP3).getParentFile());
    }

    // ---- the app's screens ----

    private <T extends Fragment> T page(Class<T> type) {
        // Returns the first fragment of the type whose view exists, or null, so callers can use it
        // as a readiness check.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** The menu button of the Hot row showing a video's title. */
    private View hotRow(String title) throws Exception {
        RecyclerView list = page(TopVideoFragment.class).getView().findViewById(R.id.recyclerView);
        // More than one item means the list has loaded.
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        // There is no upper bound: the scan goes down from the top, scrolling each row into view,
        // until a title matches.
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.textView)).getText().toString().equals(title)) return row.findViewById(R.id.menuBtn);
        }
    }

    private BaseRecyclerViewAdapter<?> downloads() {
        return (BaseRecyclerViewAdapter<?>) ((RecyclerView) page(DownloadFragment.class).getView().findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * Searches the adapter linearly by key and returns -1 while the record is not listed, which
     * tabRow waits out.
     */
    private int position(String key) {
        for (int i = 0; i < downloads().getItemCount(); i++) {
            if (((DownloadItem) downloads().getItem(i)).getIdPrimaryKey().equals(key)) return i;
        }
        return -1;
    }

    /** The row of a download in the Downloads tab; its menu button when asked through menu(). */
    private View tabRow(String key) throws Exception {
        Host.idleUntil(() -> position(key) >= 0);
        return row((RecyclerView) page(DownloadFragment.class).getView().findViewById(R.id.recyclerView), position(key));
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // RecyclerView binds holders only near the visible area, so the list is scrolled to the
        // position and the test waits for its holder.
        list.scrollToPosition(position);
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a row's popup menu and picks an item in it. */
    private static void menu(View row, int item) {
        // Accepts either the menu button itself or a row that holds one.
        View button = row.getId() == R.id.menuBtn ? row : row.findViewById(R.id.menuBtn);
        button.performClick();
        // The menu shows in the latest popup window as a ListView of MenuItemImpl entries, which
        // are matched by item id.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItemImpl) list.getAdapter().getItem(i)).getItemId() == item) list.performItemClick(null, i, i);
        }
    }

    /** The Hot row's Download, then MP3 (Audio) or MP4 (Video) in the choice dialog. */
    private void choose(String id, int choice) throws Exception {
        // Any id other than VIDEO is taken to be LOCKED.
        menu(hotRow(id.equals(VIDEO) ? VIDEO_TITLE : LOCKED_TITLE), R.id.item_download);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Waits until the dialog has laid out a child at the chosen position.
        Host.idleUntil(() -> dialog.getRecyclerView().getChildCount() > choice);
        dialog.getRecyclerView().getChildAt(choice).performClick();
    }

    /** Downloads a Hot video; waits until its record is done and its row shows no progress, then gives its file. */
    private File download(String id, int choice) throws Exception {
        // MP4 maps to type 0 and MP3 to type 1, giving keys such as id_0.
        String key = id + "_" + (choice == MP4 ? 0 : 1);
        choose(id, choice);
        // Status 3 is the done state these tests wait for; the hidden percent text shows that the
        // row has caught up with it.
        Host.idleUntil(() -> stored(key) == 3 && tabRow(key).findViewById(R.id.percentText).getVisibility() == View.GONE);
        File file = new File(((DownloadItem) downloads().getItem(position(key))).getLocalPath());
        assertTrue(file.exists());
        // FILE_SIZE is read with raw SQL and must equal the file's length.
        try (Cursor size = DatabaseHelper.getInstance(app).getDaoSession().getDatabase().rawQuery(
                "SELECT FILE_SIZE FROM DOWNLOAD_ITEM WHERE ID_PRIMARY_KEY = ?", new String[]{key})) {
            assertTrue(size.moveToFirst());
            assertEquals(file.length(), size.getLong(0));
        }
        return file;
    }

    private void confirm() throws Exception {
        // Waits for a showing MaterialDialog, since the confirmation appears after the menu click.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The chooser opens at the folder that holds the current one; the names lead down from there. */
    private static void chooseFolder(SettingActivity settings, int button, String... names) throws Exception {
        settings.findViewById(button).performClick();
        Host.idleUntil(() -> chooser(settings) != null);
        MaterialDialog dialog = (MaterialDialog) chooser(settings).getDialog();
        // Each name is selected as soon as the chooser lists it, going one folder deeper; the
        // positive button then accepts the folder, and the test waits for the chooser fragment to
        // go.
        for (String name : names) {
            Host.idleUntil(() -> dialog.getItems().contains(name));
            chooser(settings).onSelection(dialog, null, dialog.getItems().indexOf(name), name);
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.idleUntil(() -> chooser(settings) == null);
    }

    private static FolderChooserDialog chooser(SettingActivity settings) {
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof FolderChooserDialog) return (FolderChooserDialog) f;
        }
        return null;
    }

    // ---- what the app stored and logged ----

    private int stored(String key) {
        try (Cursor status = DatabaseHelper.getInstance(app).getDaoSession().getDatabase().rawQuery(
                "SELECT DOWNLOAD_STATUS FROM DOWNLOAD_ITEM WHERE ID_PRIMARY_KEY = ?", new String[]{key})) {
            // Reads the status straight from the table, bypassing DAO caches, and returns -1 when
            // no row has the key.
            return status.moveToFirst() ? status.getInt(0) : -1;
        }
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            // Only debug-level entries with the exact text count.
            if (log.type == Log.DEBUG && message.equals(log.msg)) return true;
        }
        return false;
    }

    private static DownloadItem record(String id, int type, int status, long timeStamp) {
        // The video fields are fixed. The key comes from id and type, and status and timeStamp are
        // set as given.
        DownloadItem item = new DownloadItem(new VideoItem(id, "Video " + id, "", "", "", "Channel", "1:00", "", 0, 0, 0, 0), type);
        item.setDownloadStatus(status);
        item.setTimeStamp(timeStamp);
        return item;
    }
}
