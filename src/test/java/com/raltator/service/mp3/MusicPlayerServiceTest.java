/*
 * Drives MusicPlayerService under Robolectric through ServiceControlHelper's intents and through
 * taps on its notification's expanded view, with one StandInServer shared by all tests. runUntil
 * plays the system's part: it hands queued startService intents to a single ServiceController,
 * destroys the service once it stopped itself, and moves the main looper's clock. The Events
 * subscriber keeps the service's EventBus posts as one log of track indices and MediaState values,
 * which the tests read in their runUntil conditions. tearDown unregisters that subscriber and
 * destroys the service, so no service carries over between tests.
 */
package com.raltator.service.mp3;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alfredplayer.playtube.R;
import com.alfredplayer.playtube.Start;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.raltator.activity.MusicPlayerActivity;
import com.raltator.entity.DownloadItem;
import com.raltator.entity.MediaEntity;
import com.raltator.entity.PlayingMediaList;
import com.raltator.entity.VideoItem;
import com.raltator.service.mp3.MediaConstants.MediaPlayMode;
import com.raltator.service.mp3.MediaConstants.MediaState;
import com.raltator.service.mp3.event.ServiceEventShowMediaStateInfo;
import com.raltator.service.mp3.event.ServiceEventShowPlayingTrack;
import com.raltator.service.mp3.event.ServiceEventShowProgress;
import com.raltator.utils.MySharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music service and its notification: it plays a list, moves next/back, follows the play mode at a track's end, answers the notification. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {

    private static StandInServer server;
    /**
     * Static so the static runUntil can create and drop it; null means no service exists, which
     * the closing test waits for.
     */
    private static ServiceController<MusicPlayerService> service;
    /**
     * Keeps growing across tests, so every startCommand gets a fresh id, as the system gives.
     */
    private static int startId;

    /** What the service told over EventBus, in order: track indices and states. */
    public static class Events {
        /**
         * Holds Integer indices from onTrack and MediaState values from onState in the order
         * posted; playing and lastTrack tell them apart by type.
         */
        public final List<Object> log = new ArrayList<>();
        public long position = -1;
        public PlayingMediaList list;

        @Subscribe
        public void onTrack(ServiceEventShowPlayingTrack e) {
            list = e.getPlayingList();
            log.add(list.getCurrentIndex());
        }

        @Subscribe
        public void onProgress(ServiceEventShowProgress e) {
            position = e.getPosition();
        }

        @Subscribe
        public void onState(ServiceEventShowMediaStateInfo e) {
            log.add(e.getState());
        }

        /** The track at this index has started since the log was cleared. */
        public boolean playing(int index) {
            // The int boxes to an Integer, so only track entries match. Example: with log [0,
            // STARTED, 1, STARTED], playing(0) is false since track 1 came later, and playing(1)
            // is true.
            int track = log.lastIndexOf(index);
            return track >= 0 && track == lastTrack() && log.subList(track, log.size()).contains(MediaState.STARTED);
        }

        /** Waits until the track starts over (REPEAT_ONE), so that a command comes near its start rather than at its end. */
        public void awaitRestart() throws Exception {
            // Clearing first means only a STARTED posted after this call counts, so an older start
            // already in the log cannot end the wait.
            log.clear();
            runUntil(() -> log.contains(MediaState.STARTED));
        }

        private int lastTrack() {
            for (int i = log.size() - 1; i >= 0; i--) {
                if (log.get(i) instanceof Integer) return i;
            }
            return -1;
        }
    }

    private Events events = new Events();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0).pointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Start.registerCodecs();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        stopService();
        // MediaCodecUtil caches decoder lookups statically; clearing it keeps one test's results
        // from carrying into the next.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /**
     * Runs the main looper with the clock moving (ExoPlayer's thread waits on it) until the condition holds. As the
     * system would, it starts the service with each intent the app passed to startService (sent through a Parcel)
     * and destroys the service once it stopped itself.
     */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        // A wall-clock limit of 20 s, however far idleFor moves the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Intent intent;
            // Drains every queued intent in a pass; the service is created only on the first one,
            // as the system creates before it starts.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service == null) service = Robolectric.buildService(MusicPlayerService.class).create();
                // Flags 0 and an id one above the last; the Parcel round trip means the service
                // reads extras rebuilt from bytes, not the caller's own objects.
                service.withIntent(throughParcel(intent)).startCommand(0, ++startId);
            }
            // Destroying here sets service to null, which the closing test waits on.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) stopService();
            // Each pass moves looper time 50 ms while the sleep gives 10 ms of real time, so
            // posted delays come due quickly and other threads still get wall time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    public static void stopService() {
        if (service != null) service.destroy();
        service = null;
    }

    private static Intent throughParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading must start at position 0, where the write began; otherwise createFromParcel
        // would read from the end of the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** A downloaded "MP3": the stand-in's small M4A file. */
    public static MediaEntity file(String title) {
        DownloadItem item = new DownloadItem(new VideoItem(title, title, "", null, null, "Channel " + title, "0:01", "", 0, 0, 0, 0), 1);
        // A relative path resolves against the working directory, so the tracks find this M4A only
        // when tests run from the folder that holds stubs.
        item.setLocalPath(new File("stubs/standin/media/audio-32.m4a").getAbsolutePath());
        return item;
    }

    /** A catalog video of the stand-in, played from MP3Parser's stream URL. */
    public static VideoItem video() {
        return new VideoItem("KSQyfzB2EC6", "Acoustic Guitar Lesson for Beginners: First Five Chords", "", null, null,
                "Riverside Music School", "22:51", "", 0, 0, 0, 0);
    }

    public static PlayingMediaList list(int index, MediaEntity... entities) {
        // Arrays.asList gives a fixed-size view over the array; copying hands the list a growable
        // ArrayList of its own.
        return new PlayingMediaList(new ArrayList<>(Arrays.asList(entities)), index);
    }

    @Test
    public void playsListAndMovesNextAndBack() throws Exception {
        // REPEAT_ONE keeps a track from ending into the next one, so only the commands below move
        // between tracks.
        MySharedPreferences.setMediaPlayMode(MediaPlayMode.REPEAT_ONE);
        ServiceControlHelper.sendTrackList(app, list(0, video(), file("b"), file("c")));
        runUntil(() -> events.playing(0));

        ServiceControlHelper.playNext(app);
        runUntil(() -> events.playing(1));
        ServiceControlHelper.playPrevious(app);
        runUntil(() -> events.playing(0));
        ServiceControlHelper.pause(app);
        runUntil(() -> events.log.get(events.log.size() - 1) == MediaState.PAUSED);
    }

    @Test
    public void trackEndFollowsPlayMode() throws Exception {
        // Worked cases on three tracks: NORMAL from 0 gives 1; REPEAT_ALL from the last, 2, wraps
        // to 0; REPEAT_ONE from 1 posts STARTED before any index; SHUFFLE gives some index, not a
        // fixed one.
        assertEquals(1, afterTrackEnd(MediaPlayMode.NORMAL, 0));
        assertEquals(0, afterTrackEnd(MediaPlayMode.REPEAT_ALL, 2));
        assertEquals(MediaState.STARTED, afterTrackEnd(MediaPlayMode.REPEAT_ONE, 1));
        assertTrue(afterTrackEnd(MediaPlayMode.SHUFFLE, 1) instanceof Integer);
    }

    /** Plays track index of three and tells what the service did when it ended: the next track's index, or a state. */
    private Object afterTrackEnd(MediaPlayMode mode, int index) throws Exception {
        MySharedPreferences.setMediaPlayMode(mode);
        // Cleared so entries from an earlier call cannot make playing(index) hold before this list
        // starts.
        events.log.clear();
        ServiceControlHelper.sendTrackList(app, list(index, file("a"), file("b"), file("c")));
        runUntil(() -> events.playing(index));
        // Cleared again once the track plays, so the first entry logged after this is what the
        // track's end brought; progress posts never enter the log.
        events.log.clear();
        runUntil(() -> !events.log.isEmpty());
        return events.log.get(0);
    }

    @Test
    public void notificationButtonsReachService() throws Exception {
        MySharedPreferences.setMediaPlayMode(MediaPlayMode.REPEAT_ONE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadItem first = (DownloadItem) file("a");
        first.setThumbnailUrl(server.getRoot() + "vi/KSQyfzB2EC6/default.png");
        ServiceControlHelper.sendTrackList(app, list(0, first, file("b"), file("c")));
        // Waits for the track and for exactly one notification, since expanded always reads
        // notification 0.
        runUntil(() -> events.playing(0) && shadowOf(manager).size() == 1);
        View shown = expanded(manager);
        assertEquals("a", ((TextView) shown.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Channel a", ((TextView) shown.findViewById(R.id.artistName)).getText().toString());
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.ivNotifyImage)).getDrawable()).getBitmap();
        assertEquals(100, thumbnail.getHeight());

        events.awaitRestart();
        click(manager, R.id.playPauseBtn);
        // Both the PAUSED event and the play icon must show before the next tap, so that tap acts
        // on the updated notification.
        runUntil(() -> events.log.get(events.log.size() - 1) == MediaState.PAUSED
                && playPauseIcon(manager) == R.drawable.ic_action_play);
        click(manager, R.id.playPauseBtn);
        runUntil(() -> events.log.get(events.log.size() - 1) == MediaState.STARTED
                && playPauseIcon(manager) == R.drawable.ic_action_pause);
        click(manager, R.id.nextBtn);
        runUntil(() -> events.playing(1));
        click(manager, R.id.backBtn);
        runUntil(() -> events.playing(0)
                && "a".contentEquals(((TextView) expanded(manager).findViewById(R.id.tvName)).getText()));

        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        assertEquals(MusicPlayerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        click(manager, R.id.closeBtn);
        // service becomes null only when runUntil sees the service stopped itself, so this waits
        // for closeBtn to stop it.
        runUntil(() -> service == null);
        assertEquals(0, shadowOf(manager).size());
        assertFalse(MusicPlayerService.isRunning());
    }

    /** Taps a button of the notification's expanded view, as the system UI shows it. */
    private void click(NotificationManager manager, int id) {
        // expanded builds new views on each call, so the click goes to views matching the
        // notification at this moment; any service intent the click starts reaches the service on
        // runUntil's next pass.
        expanded(manager).findViewById(id).performClick();
    }

    private int playPauseIcon(NotificationManager manager) {
        // getCreatedFromResId gives the drawable resource the icon was loaded from, compared with
        // ic_action_play or ic_action_pause.
        return shadowOf(((ImageView) expanded(manager).findViewById(R.id.playPauseImage)).getDrawable()).getCreatedFromResId();
    }

    private View expanded(NotificationManager manager) {
        // apply inflates the notification's big RemoteViews into a new view tree, with a throwaway
        // FrameLayout as parent.
        return shadowOf(manager).getAllNotifications().get(0).bigContentView.apply(app, new FrameLayout(app));
    }
}
