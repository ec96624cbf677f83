/*
 * Runs a YouTube player inside a draggable panel that sits above a three-tab pager, and keeps the
 * activity's toolbar and window full-screen flag in step with it. The constructor binds the views.
 * setUp must then run once before any other method: it creates the player fragment, starts its
 * initialization, installs the panel listener, adds the fragment, and builds the pager and
 * MediaController. The player field stays null until initialization succeeds, so methods that can
 * run earlier check it first. The fullScreen flag is written only by the player's full-screen
 * callback, and minimize, isExpanded, exitFullScreen and the panel's maximize handler read it.
 */
package com.raltator.activity.viewcontroller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alfredplayer.playtube.R;
import com.norledor.base.utils.ToastUtils;
import com.github.pedrovgs.DraggableListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.raltator.activity.MainActivityPlay;
import com.raltator.activity.MediaController;
import com.raltator.adapter.DetailVideoPagerAdapter;
import com.raltator.controller.PlayTubeHelper;
import com.raltator.controller.VideoControllingHelper;
import com.raltator.customView.DraggableView;
import com.raltator.entity.PlayingVideoList;
import com.raltator.entity.VideoItem;
import com.raltator.sao.APIKeyController;
import com.raltator.service.mp3.MusicPlayerService;
import com.raltator.service.mp3.ServiceControlHelper;

import java.util.ArrayList;
import java.util.List;

public class DraggableViewController {
    /**
     * Supplies the fragment manager, window and toolbar for every UI change this controller makes,
     * and is held for the controller's whole life.
     */
    private MainActivityPlay activity;

    @BindView(R.id.draggable_view)
    DraggableView draggableView;

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Null until onInitializationSuccess runs with wasRestored false; it is set once there and
     * never cleared.
     */
    protected YouTubePlayer player;

    private VideoItem currentVideo;
    private MediaController mediaController;


    /**
     * Holds the last value the player's full-screen callback reported; it is false until the first
     * callback.
     */
    private boolean fullScreen;
    private YouTubePlayerSupportFragment playerFragment;


    public DraggableViewController(MainActivityPlay activity) {
        this.activity = activity;
        ButterKnife.bind(this, this.activity);
    }

    public void setUp() {
        // initPlayer must come before addPlayerFragment, because addPlayerFragment adds the
        // fragment that initPlayer creates.
        initPlayer();
        initDraggableListener();
        addPlayerFragment();
        DetailVideoPagerAdapter pagerAdapter = new DetailVideoPagerAdapter(activity.getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every tab alive: with three pages and a limit of
        // 3, swiping between tabs never destroys a page.
        mPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(mPager);
        mediaController = new MediaController(activity);
    }

    private void initPlayer() {
        playerFragment = new YouTubePlayerSupportFragment();


        // Initialization reports back through this listener. Until success arrives, player stays
        // null and play() only shows the panel without loading a video.
        playerFragment.initialize(APIKeyController.getInstance().getKey(), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // A restored player is not assigned, so player and its listeners are set only
                // after a fresh initialization.
                if (!wasRestored) {
                    player = youTubePlayer;
                    player.setShowFullscreenButton(true);
                    player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean isFullscreen) {
                            // Each full-screen change updates the stored flag, the toolbar, the
                            // window flag and the panel, and locks dragging both when entering and
                            // when leaving full screen.
                            fullScreen = isFullscreen;
                            setFullScreen(fullScreen);
                            draggableView.setFullScreen(isFullscreen);
                            draggableView.setLockDragMode(true);
                        }
                    });
                    player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                        @Override
                        public void onPlaying() {
                            // Starting a video stops the background music service if it is
                            // running, so that service does not keep playing alongside the video.
                            if (MusicPlayerService.isRunning()) {
                                ServiceControlHelper.stopService(activity);
                            }
                        }

                        @Override
                        public void onPaused() {

                        }

                        @Override
                        public void onStopped() {

                        }

                        @Override
                        public void onBuffering(boolean b) {

                        }

                        @Override
                        public void onSeekTo(int i) {

                        }
                    });
                    player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onLoaded(String s) {

                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoStarted() {

                        }

                        @Override
                        public void onVideoEnded() {
                            // Chooses what follows the end of a video from the MediaController's
                            // play mode; a mode not listed here does nothing.
                            switch (mediaController.getPlayMode()) {
                                case REPEAT_ALL:
                                    VideoControllingHelper.playNextVideo(activity);
                                    break;
                                case REPEAT_ONE:
                                    player.seekToMillis(0);
                                    break;
                                case SHUFFLE:
                                    VideoControllingHelper.shuffleVideo(activity);
                                    break;
                            }
                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {

                        }
                    });

                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Shows the failure result and then a fixed hint. Player stays null afterwards, so
                // every later null-checked player call is skipped.
                ToastUtils.showToast(activity, youTubeInitializationResult.toString());
                ToastUtils.showToast(activity, "Please install Youtube app first!");
            }
        });
    }


    private void addPlayerFragment() {
        // The panel stays INVISIBLE until play() makes it VISIBLE. resumePlayback treats a panel
        // that is not VISIBLE as inactive, and so does isExpanded unless full screen is on.
        draggableView.setVisibility(View.INVISIBLE);
        draggableView.setClickToMaximizeEnabled(true);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.youtube_fragment, playerFragment).commit();
    }

    private void initDraggableListener() {
        draggableView.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
                // Reapplies the stored full-screen state to the toolbar and window, then shows the
                // current title once play() has set a video.
                setFullScreen(fullScreen);
                if (currentVideo != null) {
                    activity.setToolbarTitle(currentVideo.getTitle());
                }
                draggableView.setLockDragMode(true);
                // The flag change runs 800 ms later on a Handler bound to the calling thread's
                // looper. Player is checked for null at that point because it may still be
                // uninitialized.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            player.setFullscreenControlFlags(15);
                        }
                    }
                }, 800);

            }

            @Override
            public void onMinimized() {
                // Unlocks dragging, the reverse of onMaximized(), and passes 1 to the player.
                draggableView.setLockDragMode(false);
                if (player != null) {
                    player.setFullscreenControlFlags(1);
                }
            }

            @Override
            public void onClosedToLeft() {
                // Closing the panel in either direction only pauses. resumePlayback will not
                // restart playback while isClosed() is true.
                pausePlayback();
            }

            @Override
            public void onClosedToRight() {
                pausePlayback();
            }
        });
    }

    public void play(List<VideoItem> videoQueue, int position) {
        // Copies the caller's list, so later changes to it do not alter the queue sent below.
        // Position must be a valid index: in a three-item list, 1 picks the second video and 3
        // throws.
        List<VideoItem> queue = new ArrayList<>(videoQueue);
        currentVideo = queue.get(position);
        mediaController.setVideoItem(currentVideo);
        // Without a ready player the video is not loaded, but the panel is still shown and the
        // history and queue are still recorded.
        if (this.player != null) {
            this.player.loadVideo(currentVideo.getId());
        }
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximise();
        PlayTubeHelper.recordHistory((Context) activity, currentVideo);
        // Hands the copied queue with the same position to VideoControllingHelper.
        VideoControllingHelper.sendPlayPlaylist(activity, new PlayingVideoList(queue, position));
    }

    public void hide() {
        // Pausing first and then hiding as GONE means resumePlayback will not restart playback,
        // and isExpanded reports false unless full screen is on.
        pausePlayback();
        draggableView.setVisibility(View.GONE);
    }

    /**
     * Acts only when isMaximised() reports true. In full screen it passes false to the player.
     * Otherwise it hides the toolbar and calls minimise() on the next layout pass, so the panel
     * works against the new layout. The layout listener removes itself and runs once. Any
     * exception finishes the activity.
     */
    public void minimize() {
        try {
            if (draggableView.isMaximised()) {
                if (fullScreen) {
                    player.setFullscreen(false);
                } else {
                    getToolbar().setVisibility(View.GONE);
                    activity.getToolbar().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            draggableView.minimise();
                            if (player != null && fullScreen) {
                                player.setFullscreen(false);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                activity.getToolbar().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                //noinspection deprecation
                                activity.getToolbar().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            activity.finish();
        }
    }

    /**
     * Only asks the player to leave full screen; the flag changes when the player's full-screen
     * callback reports it.
     */
    public void exitFullScreen() {
        if (fullScreen && player != null) {
            player.setFullscreen(false);
        }
    }

    /**
     * True when isMaximised() reports true and the panel is VISIBLE, or whenever full screen is
     * on.
     */
    public boolean isExpanded() {
        return (draggableView.isMaximised() && draggableView.getVisibility() == View.VISIBLE)
                || fullScreen;
    }

    public void pausePlayback() {
        if (this.player != null) {
            this.player.pause();
        }
    }

    /**
     * Plays on only while the panel is shown; a hidden or closed panel stays paused.
     */
    public void resumePlayback() {
        if (this.player != null && draggableView.getVisibility() == View.VISIBLE
                && !draggableView.isClosed()) {
            this.player.play();
        }
    }

    public void setFullScreen(boolean fullScreenOn) {
        // Toolbar visibility and the window FLAG_FULLSCREEN always change together, so both are
        // hidden or shown as one.
        if (fullScreenOn) {
            getToolbar().setVisibility(View.GONE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getToolbar().setVisibility(View.VISIBLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public Toolbar getToolbar() {
        return activity.getToolbar();
    }


    /**
     * Returns 0 before the player is ready, which looks the same as a video at its start.
     */
    public int getPlayerTime() {
        if (player != null) {
            return player.getCurrentTimeMillis();
        } else {
            return 0;
        }
    }
}
