/*
 * Shows the details of the video currently playing and lets the user share it. onCreateView
 * inflates and binds the layout, then registers playlistReceiver on the local broadcast bus for
 * ACTION_CONTROLLER_PLAY_PLAYLIST. Each such broadcast stores the list's current video in
 * videoItem and refreshes the text views through showVideoInfo. onDestroyView undoes the
 * registration and the binding, and the share button reads the same videoItem.
 */
package com.raltator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alfredplayer.playtube.R;
import com.norledor.base.fragment.BaseFragment;
import com.raltator.entity.PlayingVideoList;
import com.raltator.entity.VideoItem;
import com.raltator.utils.MyConstants;

/**
 * Video detail fragment
 */
public class InfoFragment extends BaseFragment {
    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it to clear the view
     * fields below.
     */
    Unbinder binding;

    @BindView(R.id.video_title)
    TextView mTitleText;

    @BindView(R.id.channelName)
    TextView mChannelName;

    @BindView(R.id.video_description)
    TextView mDescriptionText;

    @BindView(R.id.video_view_count)
    TextView mViewCountText;

    @BindView(R.id.video_like_count)
    TextView mLikeCountText;

    @BindView(R.id.video_dislike_count)
    TextView mDislikeCountText;

    @BindView(com.norledor.searchview.R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.publishDate)
    TextView mPublishDate;

    /**
     * Last video received from the playlist broadcast; it stays null until the first broadcast
     * arrives, and showVideoInfo and onShareClick do nothing while it is null.
     */
    private VideoItem videoItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        binding = ButterKnife.bind(this, view);
        // Registration happens once per view creation and is undone in onDestroyView, so a
        // recreated view registers again.
        setupReceiver();
        return view;
    }

    protected void setupReceiver() {
        registerReceiver();
    }

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    public void showVideoInfo() {
        // Does nothing when no video has been received yet.
        if (videoItem != null) {
            mTitleText.setText(videoItem.getTitle());
            mChannelName.setText(videoItem.getChannelName());
            mDescriptionText.setText(videoItem.getDescription());
            // The view, like and dislike counts are all formatted through the shared
            // MyConstants.countFormat before display.
            mViewCountText.setText(MyConstants.countFormat.format(videoItem.getViewCount()));
            mLikeCountText.setText(MyConstants.countFormat.format(videoItem.getLikeCount()));
            mDislikeCountText.setText(MyConstants.countFormat.format(videoItem.getDisLikeCount()));
            mPublishDate.setText(videoItem.getPublishDate());
            // Scrolls back to the top so a newly selected video's details start from the title
            // rather than from where the previous one was left.
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CONTROLLER_PLAY_PLAYLIST");
        LocalBroadcastManager.getInstance(activity).registerReceiver(playlistReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before binding.unbind stops the receiver from calling showVideoInfo on
        // views that unbind has just set to null.
        if (playlistReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(playlistReceiver);
        }
        binding.unbind();
    }

    @OnClick(R.id.shareBtn)
    public void onShareClick() {
        // Without a received video there is nothing to share, so the click is ignored.
        if (videoItem != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + videoItem.getTitle() + "\" on YouTube");
            // The shared text is a watch link formed by appending the video id to a fixed URL
            // prefix, while the subject quotes the title.
            share.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + videoItem.getId());
            share.setType("text/plain");
            getActivity().startActivity(share);
        }
    }

    private BroadcastReceiver playlistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_CONTROLLER_PLAY_PLAYLIST".equals(action)) {
                // Expects the broadcast to carry a PlayingVideoList under KEY_PLAYING_VIDEO_LIST;
                // the displayed item is whatever getCurrentVideo returns for it.
                PlayingVideoList playingVideoList = (PlayingVideoList) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
                videoItem = playingVideoList.getCurrentVideo();
                showVideoInfo();
            }
        }
    };


}
