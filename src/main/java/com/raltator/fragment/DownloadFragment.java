/*
 * Shows download entries in a RecyclerView filled by a presenter, which calls showDownloads with
 * the loaded list, and keeps that list current from local broadcasts. A receiver registered in
 * onCreate and removed in onDestroy either patches single rows from a DownloadItem extra or asks
 * the presenter for a full reload. Tapping an entry with status 3 opens it. Item type 0 launches a
 * player with the local file path; any other type sends every type-1 entry to the music service as
 * a track list and opens the music player screen. An adapter observer shows the empty-list text
 * when no rows remain.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrifen.exoplayer.exoplayer.ExoPlayerUtil;
import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.DividerItemDecoration;
import com.norledor.base.adapter.OnItemClickListener;
import com.norledor.base.fragment.BaseFragment;
import com.norledor.base.utils.ListUtils;
import com.raltator.activity.MainActivityPlay;
import com.raltator.activity.MusicPlayerActivity;
import com.raltator.activity.SettingActivity;
import com.raltator.adapter.DownloadAdapter;
import com.raltator.entity.DownloadItem;
import com.raltator.entity.MediaEntity;
import com.raltator.entity.PlayingMediaList;
import com.raltator.presenter.DownloadFragmentMvpView;
import com.raltator.presenter.DownloadFragmentPresenter;
import com.raltator.service.mp3.MusicPlayerService;
import com.raltator.service.mp3.ServiceControlHelper;
import com.raltator.utils.AdsFactory;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends BaseFragment implements DownloadFragmentMvpView {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.no_result)
    TextView noResult;

    private DownloadAdapter adapter;
    private DownloadFragmentPresenter presenter;

    /**
     * Registered from onCreate to onDestroy, a longer span than the view's, so broadcasts can
     * arrive between onDestroyView and a later onCreateView.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Without a view there is no list to update; onCreateView loads it again.
            if (getView() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "ACTION_UPDATE_DOWNLOAD_STATUS": {
                    DownloadItem item = (DownloadItem)intent.getSerializableExtra("KEY_DOWNLOAD_VIDEO");
                    if (item != null) {
                        // Rows are matched on both id and item type, so the same id under two
                        // types counts as two separate rows.
                        int position = findPosition(item.getId(), item.getItemType());
                        if (position == -1) {
                            // not listed yet: only a newly started download is inserted at the top
                            if (item.getDownloadStatus() == 1) {
                                adapter.getItems().add(0,item);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                        // The broadcast copy replaces the listed entry first. If the status is 6,
                        // remove(item) then finds that same reference at the same position and
                        // drops the row.
                        adapter.getItems().set(position, item);
                        if(item.getDownloadStatus() == 6){
                            adapter.getItems().remove(item);
                            adapter.notifyDataSetChanged();
                        }else {
                            // Any other status redraws only that row; the zero change duration set
                            // in initViews keeps these frequent redraws from animating.
                            adapter.notifyItemChanged(position);
                        }
                    }
                    break;
                }
                case "ACTION_RELOAD_DOWNLOAD_VIDEO": {
                    // Full reload: the presenter answers through showDownloads, which replaces the
                    // whole list.
                    presenter.loadDownloads();
                    break;
                }
            }
        }
    };

    public static DownloadFragment newInstance() {
        Bundle args = new Bundle();
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_download, container, false);
        unbinder = ButterKnife.bind(this, root);
        initViews();
        return root;
    }

    /**
     * Runs on each onCreateView, so the presenter and adapter are rebuilt with every new view. The
     * adapter must exist before loadDownloads delivers results to showDownloads.
     */
    protected void initViews() {
        AdsFactory.createAdManager(getActivity()).loadBanner(bannerView);
        presenter = new DownloadFragmentPresenter(activity, this);
        adapter = new DownloadAdapter(activity, new ArrayList<>(), new OnItemClickListener<DownloadItem>() {
            @Override
            public void onItemClick(int position, DownloadItem item) {
                // Only entries with status 3 respond to a tap; taps on any other status do
                // nothing.
                if (item.getDownloadStatus() == 3) {

                    ((MainActivityPlay) getActivity()).collapseDraggable();

                    if (item.getItemType() == 0) {
                        ExoPlayerUtil.launchPlayer(activity, item.getTitle(), item.getLocalPath());
                        if(MusicPlayerService.isRunning()){
                            ServiceControlHelper.stopService(activity);
                        }
                    } else {
                        // The track list keeps only type-1 entries, in adapter order, and the
                        // start index is the tapped item's position within that filtered list. For
                        // example, a tap on the third type-1 entry starts at index 2 even if
                        // entries of other types sit between them.
                        List<MediaEntity> itemList = new ArrayList<>();
                        for (DownloadItem downloadItem : adapter.getItems()) {
                            if (downloadItem.getItemType() == 1) {
                                itemList.add(downloadItem);
                            }
                        }
                        ServiceControlHelper.sendTrackList(activity, new PlayingMediaList(itemList, itemList.indexOf(item)));
                        startActivity(new Intent(activity, MusicPlayerActivity.class));
                    }
                }
            }
        });

        // onChanged runs for whole-list notifications such as notifyDataSetChanged.
        // notifyItemChanged goes to a different callback, but it never changes the row count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                noResult.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
        // Zero change duration stops the fade that would otherwise play each time a status update
        // redraws a row.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        presenter.loadDownloads();
    }

    @OnClick(R.id.settingBtn)
    public void onClickSettingBtn() {
        startActivity(new Intent(activity, SettingActivity.class));
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_DOWNLOAD_STATUS");
        filter.addAction("ACTION_RELOAD_DOWNLOAD_VIDEO");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in registerReceiver(); the same receiver instance must
        // be passed to unregister.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }

    /**
     * Linear scan that returns the index of the first entry with matching id and type, or -1 when
     * none matches or the list is empty.
     */
    private int findPosition(String videoID, int type) {
        int pos = -1;
        if( ListUtils.isNotEmpty(adapter.getItems()) ){
            for (DownloadItem item : adapter.getItems()) {
                if (item.getId().equals(videoID) && item.getItemType() == type) {
                    pos = adapter.getItems().indexOf(item);
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * Releases the bound views and detaches the presenter; the receiver stays registered until
     * onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * Replaces the adapter's whole list with the presenter's result.
     */
    @Override
    public void showDownloads(List<DownloadItem> downloads) {
        adapter.setItems(downloads);
    }

}
