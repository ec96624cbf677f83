/*
 * Lists the audio tracks queued in the playback service and lets the user jump to one. While
 * started, the fragment is subscribed to the default EventBus and asks the service for its player
 * data. Each ServiceEventShowPlayingTrack event replaces the adapter's items, then selects and
 * scrolls to the current index. Tapping an item sends the whole displayed list back to the
 * service, with the tapped position as the starting index.
 */
package com.raltator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.raltator.adapter.MP3QueueListAdapter;
import com.raltator.entity.MediaEntity;
import com.raltator.entity.PlayingMediaList;
import com.raltator.service.mp3.ServiceControlHelper;
import com.raltator.service.mp3.event.ServiceEventShowPlayingTrack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MP3QueueListFragment extends BaseFragment {
    Unbinder binding;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MP3QueueListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playing_list, container, false);
        binding = ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    protected void setupRecyclerView() {
        // Starts with an empty list; items arrive only through onEventGetPlayingTrackList.
        adapter = new MP3QueueListAdapter(activity, new ArrayList<>(), new OnItemClickListener<MediaEntity>() {
            @Override
            public void onItemClick(final int position, MediaEntity item) {
                // Sends the adapter's current item list itself, together with the tapped position.
                ServiceControlHelper.sendTrackList(activity, new PlayingMediaList(adapter.getItems(), position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    public static Fragment newInstance() {
        return new MP3QueueListFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing before requestAllPlayerData means the fragment is already registered when
        // any resulting event is posted.
        EventBus.getDefault().register(this);
        ServiceControlHelper.requestAllPlayerData(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onStop, queue events are no longer delivered here; the next onStart requests the
        // player data again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the queue with the playing track list and selects the current track.
     *
     * @param event ServiceEventShowPlayingTrack
     */
    @Subscribe
    public void onEventGetPlayingTrackList(ServiceEventShowPlayingTrack event) {
        PlayingMediaList playingList = event.getPlayingList();
        // The list is changed in place through getItems, so the adapter keeps the same list
        // instance.
        adapter.getItems().clear();
        adapter.getItems().addAll(playingList.getMediaList());
        adapter.setSelectedPosition(playingList.getCurrentIndex());
        recyclerView.smoothScrollToPosition(playingList.getCurrentIndex());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }


}
