/*
 * Lists videos related to the one currently playing, with endless paging and pull-to-refresh. A
 * local broadcast carrying the playing video list sets currentVideo and calls loadRelated, which
 * clears the list, detaches any previous presenter and creates a new one for that video. The
 * presenter reports each page through showRelated, and the endless adapter wrapping the item
 * adapter asks the presenter for the next page when the list end is reached. Tapping an item
 * passes all loaded items and the tapped position to the host activity.
 */
package com.raltator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.MyEndlessAdapter;
import com.norledor.base.adapter.OnItemClickListener;
import com.norledor.base.fragment.BaseFragment;
import com.norledor.base.utils.ListUtils;
import com.raltator.activity.MainActivityPlay;
import com.raltator.adapter.RelatedVideoAdapter;
import com.raltator.entity.PlayingVideoList;
import com.raltator.entity.VideoItem;
import com.raltator.presenter.RelatedFragmentPresenter;
import com.raltator.presenter.RelatedMvpView;

import java.util.ArrayList;
import java.util.List;

public class RelatedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RelatedMvpView {

    /**
     * Holds the video items; endlessAdapter wraps it and adds the loading row.
     */
    private RelatedVideoAdapter adapter;
    private MyEndlessAdapter endlessAdapter;
    /**
     * Set only by the playlist broadcast; null until the first one arrives.
     */
    private VideoItem currentVideo;
    /**
     * Null until the first loadRelated call with a current video, and replaced on each later call.
     */
    private RelatedFragmentPresenter presenter;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_related, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    protected void setupRecyclerView() {
        // Registered when the view is created and unregistered in onDestroyView().
        registerReceiver();

        // The whole loaded list is handed over with the position, so the activity can play onward
        // from the tapped item.
        adapter = new RelatedVideoAdapter(getActivity(), new ArrayList<VideoItem>(), new OnItemClickListener<VideoItem>() {
            @Override
            public void onItemClick(int position, VideoItem video) {
                ((MainActivityPlay) getActivity()).showVideos(adapter.getItems(), position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        
        // Each load-more request goes to whichever presenter is current, so pages always belong to
        // the latest video.
        endlessAdapter = new MyEndlessAdapter(recyclerView, adapter, R.layout.item_loading, new MyEndlessAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages are fetched by the presenter and arrive back in showRelated.
                presenter.loadRelated();
            }
        });

        recyclerView.setAdapter(endlessAdapter);
    }

    public void loadRelated() {
        // Without a current video, or when getView() returns null, nothing is loaded.
        if (currentVideo == null || getView() == null) {
            return;
        }
        
        // The refresh listener and colours are set here rather than at view creation, so
        // pull-to-refresh only takes effect once a video has been loaded.
        progressBar.setVisibility(View.VISIBLE);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.red_600, R.color.green_600, R.color.blue_600);
        // The list is reset before each new video. A new presenter per video makes paging start
        // over for it; the previous one is detached so its pending results are dropped.
        endlessAdapter.refresh();

        // initiate presenter
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = new RelatedFragmentPresenter(this, currentVideo);
        presenter.loadRelated();
    }

    public static RelatedFragment newInstance() {
        return new RelatedFragment();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CONTROLLER_PLAY_PLAYLIST");
        // The action string must match the one the sender uses, and the same string is checked
        // again in receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        // Views are unbound first, then the presenter is detached from this view.
        unbinder.unbind();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_CONTROLLER_PLAY_PLAYLIST".equals(action)) {
                // The broadcast carries the whole playing list as a Serializable extra; only its
                // current video is used.
                PlayingVideoList list = (PlayingVideoList) intent.
                        getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
                currentVideo = list.getCurrentVideo();
                loadRelated();
            }
        }
    };

    @Override
    public void onRefresh() {
        // Clears the shown items and asks the current presenter to reload them.
        endlessAdapter.refresh();
        presenter.refresh();
    }

    @Override
    public void showRelated(List<VideoItem> items) {
        // Every page, empty or not, hides the progress bar and stops the refresh spinner.
        progressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        
        // The loading row is removed before new items are appended so it does not sit between
        // pages.
        endlessAdapter.removeLoadingItem();
        if (ListUtils.isNotEmpty(items)) {
            adapter.addItems(items);
        } else {
            // An empty page calls startLoading, the same call SearchFragment makes when a page
            // comes back short.
            endlessAdapter.startLoading();
        }
    }
}
