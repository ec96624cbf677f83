/*
 * Robolectric tests of the music player's screens driven through the real MusicPlayerService.
 * Before each test the application gets storage permission, codecs are registered and an Events
 * recorder from MusicPlayerServiceTest is subscribed to the EventBus; after it, the screen is
 * destroyed, the recorder unsubscribed, the service stopped and the decoder cache cleared so no
 * state leaks into the next test. Track lists go to the service through ServiceControlHelper, and
 * runUntil waits for the recorded events and the UI to agree; tap() clicks by id and then idles
 * the main looper once, so consecutive taps are each handled.
 */
package com.raltator.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alfredplayer.playtube.R;
import com.alfredplayer.playtube.Start;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.raltator.entity.VideoItem;
import com.raltator.service.mp3.MediaConstants.MediaPlayMode;
import com.raltator.service.mp3.MediaConstants.MediaState;
import com.raltator.service.mp3.MusicPlayerService;
import com.raltator.service.mp3.MusicPlayerServiceTest;
import com.raltator.service.mp3.ServiceControlHelper;
import com.raltator.utils.MySharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

import static com.raltator.service.mp3.MusicPlayerServiceTest.file;
import static com.raltator.service.mp3.MusicPlayerServiceTest.list;
import static com.raltator.service.mp3.MusicPlayerServiceTest.runUntil;
import static com.raltator.service.mp3.MusicPlayerServiceTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music player's screens: the full-screen player, the mini player on MainActivityPlay, background play. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerScreensTest {

    /**
     * One StandInServer for the whole class, started before the first test and stopped after the
     * last.
     */
    private static StandInServer server;
    /**
     * Collects the service's events: the play states in log, the current list and the last
     * reported position.
     */
    private MusicPlayerServiceTest.Events events = new MusicPlayerServiceTest.Events();
    private Application app;
    private ActivityController<?> controller;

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
        // The codecs are registered before any test plays audio.
        Start.registerCodecs();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Destroying the screen before stopping the service keeps it from reacting to the
        // shutdown.
        if (controller != null) controller.pause().stop().destroy();
        EventBus.getDefault().unregister(events);
        MusicPlayerServiceTest.stopService();
        MediaCodecUtil.clearDecoderInfoCache();
    }

    @Test
    public void playerScreenControlsServiceAndMode() throws Exception {
        // REPEAT_ONE is set before tracks are sent so the starting mode is known; the taps below
        // cycle it from there.
        MySharedPreferences.setMediaPlayMode(MediaPlayMode.REPEAT_ONE);
        ServiceControlHelper.sendTrackList(app, list(0, file("a"), file("b"), file("c")));
        runUntil(() -> events.playing(0));
        controller = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        MusicPlayerActivity activity = (MusicPlayerActivity) controller.get();
        TextView trackName = activity.findViewById(R.id.trackName);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Waits for the track name and for buffered progress, so the screen is bound to the
        // running service before it is used.
        runUntil(() -> "a".contentEquals(trackName.getText()) && seekBar.getSecondaryProgress() > 0);

        tap(activity, R.id.forwardBtn);
        runUntil(() -> events.playing(1) && "b".contentEquals(trackName.getText()));
        tap(activity, R.id.backwardBtn);
        runUntil(() -> events.playing(0) && "a".contentEquals(trackName.getText()));
        tap(activity, R.id.playPauseBtn);
        // The last recorded state is PAUSED after the play/pause tap.
        runUntil(() -> events.log.get(events.log.size() - 1) == MediaState.PAUSED);
        // A tap at the middle of the seek bar seeks to about half its max.
        touch(seekBar, MotionEvent.ACTION_DOWN);
        touch(seekBar, MotionEvent.ACTION_UP);
        // Reset to -1 so the wait below sees only the position reported after the request.
        events.position = -1;
        ServiceControlHelper.requestAllPlayerData(app);
        runUntil(() -> events.position >= 0);
        // The reported position is within 50 of half the seek bar's max.
        assertEquals(seekBar.getMax() / 2, events.position, 50);

        // Shuffle is selected directly; the repeat button then goes from SHUFFLE to REPEAT_ALL to
        // REPEAT_ONE.
        tap(activity, R.id.shuffleBtn);
        assertEquals(MediaPlayMode.SHUFFLE, MySharedPreferences.getMediaPlayMode());
        tap(activity, R.id.repeatModeBtn);
        assertEquals(MediaPlayMode.REPEAT_ALL, MySharedPreferences.getMediaPlayMode());
        tap(activity, R.id.repeatModeBtn);
        assertEquals(MediaPlayMode.REPEAT_ONE, MySharedPreferences.getMediaPlayMode());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView queue = activity.findViewById(R.id.recyclerView);
        runUntil(() -> queue.getChildCount() == 3);
        // The queue is on the pager's second page; tapping its third row plays track 2.
        queue.getChildAt(2).performClick();
        runUntil(() -> events.playing(2) && "c".contentEquals(trackName.getText()));
    }

    @Test
    public void playerScreenWithoutServiceOrTrackIgnoresPreviousNextAndPlay() {
        controller = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        tap((MusicPlayerActivity) controller.get(), R.id.forwardBtn);
        tap((MusicPlayerActivity) controller.get(), R.id.backwardBtn);
        tap((MusicPlayerActivity) controller.get(), R.id.playPauseBtn);
        tap((MusicPlayerActivity) controller.get(), R.id.playPauseBtn);
        // With no tracks and no service, none of the four taps starts the service.
        assertFalse(MusicPlayerService.isRunning());
    }

    @Test
    public void miniPlayerShowsWhileServiceRuns() throws Exception {
        MySharedPreferences.setMediaPlayMode(MediaPlayMode.REPEAT_ONE);
        controller = Robolectric.buildActivity(MainActivityPlay.class).setup();
        MainActivityPlay activity = (MainActivityPlay) controller.get();
        View mini = activity.findViewById(R.id.quickMediaContainer);
        // The mini player stays hidden until the service has tracks.
        assertEquals(View.GONE, mini.getVisibility());

        ServiceControlHelper.sendTrackList(activity, list(0, file("a"), file("b")));
        TextView songName = mini.findViewById(R.id.songName);
        ProgressBar progress = mini.findViewById(R.id.timeProgressBar);
        runUntil(() -> mini.getVisibility() == View.VISIBLE && "a".contentEquals(songName.getText())
                && progress.getProgress() > 0);

        // Waits on the recorder before the pause tap so it lands after the service's restart.
        events.awaitRestart();
        tap(mini, R.id.quickPlayPauseBtn);
        runUntil(() -> events.log.get(events.log.size() - 1) == MediaState.PAUSED);
        // Tapping the mini player's root opens MusicPlayerActivity.
        tap(mini, R.id.rootView);
        assertEquals(MusicPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(mini, R.id.closeBtn);
        // The close button stops the service and hides the mini player.
        runUntil(() -> !MusicPlayerService.isRunning() && mini.getVisibility() == View.GONE);
    }

    @Test
    public void backgroundButtonHandsVideoToService() throws Exception {
        MySharedPreferences.setMediaPlayMode(MediaPlayMode.REPEAT_ONE);
        controller = Robolectric.buildActivity(MainActivityPlay.class).setup();
        MainActivityPlay activity = (MainActivityPlay) controller.get();
        runUntil(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        VideoItem other = new VideoItem("aiqCaatPY6Y", "Fingerstyle Guitar: Gentle Morning Melody", "", null, null,
                "Riverside Music School", "40:32", "", 0, 0, 0, 0);
        // Shows two videos and starts the second, so the handed-over list should keep index 1 as
        // current.
        activity.showVideos(Arrays.asList(other, video()), 1);
        runUntil(() -> activity.getDraggablePosition() > 0);

        int handedAt = activity.getDraggablePosition();
        activity.findViewById(R.id.btnBackgroundPlay).performClick();
        // A progress dialog is shown while the video is handed to the service.
        runUntil(() -> ShadowProgressDialog.getLatestDialog() != null && ShadowProgressDialog.getLatestDialog().isShowing());
        runUntil(() -> events.playing(1));
        assertEquals(video().getId(), ((VideoItem) events.list.getCurrentMedia()).getId());
        // The service resumes within 60 of the position the video had reached when the button was
        // pressed.
        assertEquals(handedAt, events.list.getPlaybackPosition(), 60);

        Intent home = shadowOf(activity).getNextStartedActivity();
        // After the handover the app goes to the home screen, closes the dialog and toasts the
        // background-play string.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.play_background), ShadowToast.getTextOfLatestToast());
    }

    /** A tap, then a frame: ButterKnife's click listeners take one click a frame. */
    private static void tap(android.app.Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // One idle after each click lets the frame pass before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at the middle of the view. */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, at the view's centre in its own coordinates, with no
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }
}
