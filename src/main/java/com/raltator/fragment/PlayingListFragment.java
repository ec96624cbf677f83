/*
 * Keeps the list of videos being played and moves the selection through it in response to player
 * controls. playbackReceiver, registered while the view exists, handles five local broadcasts. A
 * new playlist replaces the items and restores currentIndex; next and previous step through the
 * list with wraparound, or jump at random in shuffle mode; shuffle always jumps at random; and the
 * background request hands the list to the audio service. Each next, previous and shuffle move
 * ends in playAt, which selects and scrolls to the row and asks MainActivityPlay to play from
 * there; tapping a row calls the activity the same way.
 */
package com.raltator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.OnItemClickListener;
import com.norledor.base.fragment.BaseFragment;
import com.norledor.base.utils.ListUtils;
import com.norledor.base.utils.SharedPreferencesUtils;
import com.raltator.activity.MainActivityPlay;
import com.raltator.adapter.PlayingListAdapter;
import com.raltator.entity.PlayingMediaList;
import com.raltator.entity.PlayingVideoList;
import com.raltator.entity.VideoItem;
import com.raltator.service.PlayingYouTubeBackgroundEvent;
import com.raltator.service.mp3.MediaConstants;
import com.raltator.service.mp3.ServiceControlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PlayingListFragment extends BaseFragment {
    Unbinder binding;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PlayingListAdapter adapter;
    /**
     * Index of the video treated as playing; row taps and the playlist, next, previous and shuffle
     * broadcasts change it, while the background request only reads it.
     */
    private int currentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playing_list, container, false);
        binding = ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    protected void setupRecyclerView() {
        // Called here so the receiver is registered once per view creation; onDestroyView
        // unregisters it.
        registerReceiver();
        adapter = new PlayingListAdapter(getActivity(), new ArrayList<>(), new OnItemClickListener<VideoItem>() {
            @Override
            public void onItemClick(final int position, VideoItem item) {
                ((MainActivityPlay) getActivity()).showVideos(adapter.getItems(), position);
                // Recorded after the activity call so that next and previous step from the tapped
                // row.
                currentIndex = position;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    public static PlayingListFragment newInstance() {
        Bundle arguments = new Bundle();
        PlayingListFragment fragment = new PlayingListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setVideoList(List<VideoItem> videoItemList) {
        // Lists that ListUtils.isNotEmpty rejects are ignored, leaving the previous items and
        // selection in place.
        if (ListUtils.isNotEmpty(videoItemList)) {
            adapter.setItems(videoItemList);
            // Uses currentIndex as already set by the caller, which is why the playlist broadcast
            // assigns it before calling here.
            adapter.setSelectedPosition(currentIndex);
            recyclerView.smoothScrollToPosition(currentIndex);
        }
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CONTROLLER_PLAY_PLAYLIST");
        intentFilter.addAction("ACTION_SERVICE_PLAY_BACKGROUND");
        intentFilter.addAction("ACTION_CONTROLLER_NEXT_VIDEO");
        intentFilter.addAction("ACTION_CONTROLLER_SHUFFLE_VIDEO");
        intentFilter.addAction("ACTION_CONTROLLER_PREVIOUS_VIDEO");
        LocalBroadcastManager.getInstance(activity).registerReceiver(playbackReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playbackReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(playbackReceiver);
        }
        binding.unbind();
    }

    /**
     * Static so it can be called without an instance; the stored int is used as an ordinal into
     * MediaPlayMode.values(), so it must be a valid ordinal of that enum.
     */
    public static boolean isShuffleMode() {
        int modeOrdinal = SharedPreferencesUtils.getInstance().getInt("KEY_MEDIA_PLAY_MODE");
        MediaConstants.MediaPlayMode playMode = MediaConstants.MediaPlayMode.values()[modeOrdinal];
        return playMode == MediaConstants.MediaPlayMode.SHUFFLE;
    }

    /**
     * Updates the highlighted row and the scroll position before starting playback of the full
     * list from that position.
     */
    private void playAt(int position) {
        adapter.setSelectedPosition(position);
        recyclerView.smoothScrollToPosition(position);
        ((MainActivityPlay) getActivity()).showVideos(adapter.getItems(), position);
    }

    // Reacts to playlist, next/previous/shuffle and background playback requests
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_CONTROLLER_PLAY_PLAYLIST":
                    PlayingVideoList playingVideoList = (PlayingVideoList) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
                    currentIndex = playingVideoList.getCurrentIndex();
                    setVideoList(playingVideoList.getVideoList());
                    break;
                case "ACTION_CONTROLLER_PREVIOUS_VIDEO":
                    if (isShuffleMode()) {
                        // nextInt needs a positive bound, so the random pick relies on the list
                        // holding at least one video; it may land on the current index again.
                        currentIndex = new Random().nextInt(adapter.getItemCount());
                    } else {
                        // Wraps from the first item to the last: with 5 items, index 0 becomes 4.
                        if (currentIndex == 0) {
                            currentIndex = adapter.getItemCount() - 1;
                        } else {
                            currentIndex--;
                        }
                    }
                    playAt(currentIndex);
                    break;
                case "ACTION_CONTROLLER_NEXT_VIDEO":
                    if (isShuffleMode()) {
                        currentIndex = new Random().nextInt(adapter.getItemCount());
                    } else {
                        // Wraps from the last item to the first: with 5 items, index 4 gives 5 >
                        // 5, which is false, so it becomes 0; index 2 becomes 3.
                        if (adapter.getItemCount() > (currentIndex + 1)) {
                            currentIndex++;
                        } else {
                            currentIndex = 0;
                        }
                    }
                    playAt(currentIndex);
                    break;
                case "ACTION_CONTROLLER_SHUFFLE_VIDEO":
                    // Jumps at random regardless of the stored play mode.
                    currentIndex = new Random().nextInt(adapter.getItemCount());
                    playAt(currentIndex);
                    break;
                case "ACTION_SERVICE_PLAY_BACKGROUND":
                    // Reads the playback position from the activity so the service can start from
                    // the same point.
                    int currentPosition = ((MainActivityPlay) getActivity()).getDraggablePosition();
                    EventBus.getDefault().post(new PlayingYouTubeBackgroundEvent(false));
                    // Copies the items into a new raw list, so the message sent to the service
                    // does not hold the adapter's own list.
                    List videoItemList = new ArrayList<>();
                    videoItemList.addAll(adapter.getItems());
                    // currentIndex selects the track to start with, and setPlaybackPosition gives
                    // the offset within it.
                    PlayingMediaList mediaList = new PlayingMediaList(videoItemList, currentIndex);
                    mediaList.setPlaybackPosition(currentPosition);
                    ServiceControlHelper.sendTrackList(context, mediaList);
                    break;
            }
        }
    };

}
