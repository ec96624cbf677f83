/*
 * Shows the user's saved playlists from the local database, creates new ones and opens one as a
 * dialog of its videos. The playlists list is shared between the adapter and the database code:
 * background threads read or insert through playlistDao, then change the list and notify the
 * adapter on the UI thread. While the fragment is started, a local ACTION_RELOAD_PLAYLIST
 * broadcast reloads the whole list. Opening a playlist looks up its video ids, fetches those
 * videos over the network and shows them in a dialog whose items start playback in
 * MainActivityPlay.
 */
package com.raltator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.OnItemClickListener;
import com.norledor.base.fragment.BaseFragment;
import com.norledor.base.utils.NetworkUtils;
import com.raltator.activity.MainActivityPlay;
import com.raltator.adapter.PlaylistAdapter;
import com.raltator.adapter.PlaylistDetailAdapter;
import com.raltator.controller.DatabaseHelper;
import com.raltator.entity.Playlist;
import com.raltator.entity.PlaylistDao;
import com.raltator.entity.VideoItem;
import com.raltator.entity.VideoPlaylist;
import com.raltator.entity.VideoPlaylistDao;
import com.raltator.sao.YoutubeConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist screen
 */
public class PlaylistFragment extends BaseFragment {
    Unbinder binding;

    @BindView(R.id.listView)
    ListView listView;

    private PlaylistAdapter adapter;
    /**
     * Set in setupViews, so loads, inserts and opens must happen after the view is created.
     */
    private PlaylistDao playlistDao;
    /**
     * Backing list of the adapter; item positions in listView index straight into it.
     */
    private List<Playlist> playlists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        binding = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    protected void setupViews() {
        playlistDao = DatabaseHelper.getInstance(activity).getDaoSession().getPlaylistDao();
        // The adapter and its list are created only once per fragment instance, so a recreated
        // view reuses the same items and then reloads them.
        if (adapter == null) {
            playlists = new ArrayList<>();
            adapter = new PlaylistAdapter(activity, playlists);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Valid because the adapter displays this same list.
                Playlist playlist = playlists.get(i);
                openPlaylist(playlist);
            }
        });
        // Loads on each view creation, in addition to any reload broadcast.
        loadPlaylists();
    }

    private void loadPlaylists() {
        // The database read runs on a background thread; the list update and notify are posted to
        // the UI thread, so the shared list is only changed there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Playlist> loaded = playlistDao.loadAll();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding replaces the contents instead of appending, so
                        // repeated reloads do not duplicate playlists.
                        playlists.clear();
                        playlists.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }


    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RELOAD_PLAYLIST");
        LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so reloads arrive only while the fragment
        // is started.
        registerReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (reloadReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(reloadReceiver);
        }
    }

    @OnClick(R.id.create_playlist)
    public void createPlaylistOnClick() {
        new MaterialDialog.Builder(activity)
                .title(R.string.new_playlist)
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(R.string.add_new_playlist_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String name = input.toString().trim();
                        // Trimming catches names made only of spaces, which the dialog accepts as
                        // non-empty input: "  " becomes empty here and no playlist is created.
                        if (!TextUtils.isEmpty(name)) {
                            addPlaylist(name);
                        }
                    }
                })
                .positiveText(com.norledor.base.R.string.ok)
                .negativeText(android.R.string.cancel)
                .build()
                .show();
    }

    private void addPlaylist(final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Playlist playlist = new Playlist();
                playlist.setName(name);
                // insert returns the new row id, which is stored on the entity before it is added
                // to the list.
                playlist.setId(playlistDao.insert(playlist));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends instead of reloading, so the new playlist shows at the end
                        // without another database read.
                        playlists.add(playlist);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void openPlaylist(final Playlist playlist) {
        // Without a network connection the tap does nothing.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This local list holds the playlist's join rows, not the fragment's playlists
                    // field, filtered by the playlist id.
                    List<VideoPlaylist> playlists = DatabaseHelper.getInstance(activity).getDaoSession().getVideoPlaylistDao()
                            .queryBuilder().where(VideoPlaylistDao.Properties.playlistId.eq(playlist.getId())).list();
                    List<String> videoIds = new ArrayList<>();
                    for (VideoPlaylist item : playlists) {
                        videoIds.add(item.getVideoId());
                    }
                    YoutubeConnector youtubeConnector = new YoutubeConnector();
                    // Ids are passed in the order the query returned them; an empty playlist gives
                    // an empty id list.
                    final List<VideoItem> videos = youtubeConnector.fetchVideosById(videoIds);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result from fetchVideosById leaves the tap with no visible
                            // effect.
                            if (videos != null) {
                                showPlaylistDialog(playlist, videos);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private void showPlaylistDialog(Playlist playlist, final List<VideoItem> videos) {
        final PlaylistDetailAdapter adapter = new PlaylistDetailAdapter(activity, playlist.getId(), videos);
        // The dialog is built before the click listener is set, so the listener can dismiss it.
        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(playlist.getName())
                .adapter(adapter, null)
                .positiveText(android.R.string.ok)
                .canceledOnTouchOutside(true)
                .build();
        adapter.setOnItemClickListener(new OnItemClickListener<VideoItem>() {
            @Override
            public void onItemClick(int position, VideoItem item) {
                ((MainActivityPlay) getActivity()).showVideos(videos, position);
                // Dismissed after the full video list and the tapped position are handed to the
                // activity.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_RELOAD_PLAYLIST":
                    // Reloads from the database, replacing the list contents as loadPlaylists
                    // always does.
                    loadPlaylists();
                    break;
            }
        }
    };
}
