/*
 * Lists video folders in a vertical list with dividers, pull-to-refresh and a banner ad. The
 * folders come from FolderVideoPresenter through the showFolders callback. Loading starts in
 * setupViews when the storage permissions are already held, or in onRequestPermissionsResult once
 * they are granted. A pull to refresh or a local "ACTION_FILE_SCAN_COMPLETED" broadcast loads them
 * again. Tapping a folder opens DetailFolderVideoFragment, and onDestroyView unregisters the
 * receiver and detaches the presenter.
 */
package com.elrifen.exoplayer.fragment;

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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrifen.exoplayer.adapter.FolderVideoAdapter;
import com.elrifen.exoplayer.entity.VideoFolder;
import com.elrifen.exoplayer.presenter.FolderVideoMvpView;
import com.elrifen.exoplayer.presenter.FolderVideoPresenter;
import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.DividerItemDecoration;
import com.norledor.base.utils.ListUtils;
import com.norledor.base.utils.PermissionUtils;
import com.raltator.utils.AdsFactory;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class FolderVideoFragment extends SupportFragment implements FolderVideoMvpView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.no_result_text)
    TextView noResultText;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private FolderVideoAdapter adapter;
    Unbinder unbinder;
    /**
     * The listeners set in setupViews refer to this field before it is assigned. They only fire
     * after setup returns, by which time it is set.
     */
    private FolderVideoPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        title.setText(getString(R.string.all_video));
        adapter = new FolderVideoAdapter(_mActivity, new ArrayList<VideoFolder>());

        adapter.setClickListener(new FolderVideoAdapter.FolderVideoClickListener() {
            @Override
            public void onFolderClick(VideoFolder folder) {
                // This callback asks the presenter to delete the folder rather than open it.
                presenter.deleteFolder(folder);
            }

            @Override
            public void onItemClick(int position, VideoFolder folder) {
                // A null folder is ignored, so no detail screen opens without data.
                if (folder != null) {
                    start(DetailFolderVideoFragment.newInstance(folder));
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(_mActivity));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_local_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadVideoFolders();
            }
        });

        // setupViews runs on every onCreateView, so each view gets its own presenter, and
        // onDestroyView detaches that presenter.
        presenter = new FolderVideoPresenter(_mActivity, this);
        if (PermissionUtils.hasPermissions(_mActivity, PermissionUtils.storagePermissions)) {
            // showFolders hides the spinner again when results arrive.
            progressBar.setVisibility(View.VISIBLE);
            presenter.loadVideoFolders();
        } else {
            // onRequestPermissionsResult checks for request code 100.
            requestPermissions(PermissionUtils.storagePermissions, 100);
        }

        // Registering here and unregistering in onDestroyView keeps one registration per view.
        registerScanReceiver();
        AdsFactory.createAdManager(getActivity()).loadBanner(bannerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (scanReceiver != null) {
            LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(scanReceiver);
        }
        presenter.detachView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request made in setupViews is handled. If it is denied, nothing loads and the
        // progress bar stays hidden.
        if (requestCode == 100) {
            if (PermissionUtils.allGranted(grantResults)) {
                progressBar.setVisibility(View.VISIBLE);
                presenter.loadVideoFolders();
            }
        }
    }

    @Override
    public void showFolders(List<VideoFolder> items) {
        // Both loading indicators are cleared first, so the refresh spinner stops whether or not
        // any folders came back.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        if (ListUtils.isEmpty(items)) {
            // An empty result clears the adapter instead of leaving the previous folders on
            // screen.
            adapter.clearItems();
            noResultText.setVisibility(View.VISIBLE);
        } else {
            noResultText.setVisibility(View.GONE);
            adapter.setItems(items);
        }
    }

    public static FolderVideoFragment newInstance() {
        Bundle args = new Bundle();
        FolderVideoFragment fragment = new FolderVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void registerScanReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_FILE_SCAN_COMPLETED");
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(scanReceiver, filter);
    }

    /**
     * A field initialiser runs at construction, so scanReceiver is already set when
     * registerScanReceiver uses it.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this one action, so the single case always matches.
            switch (action) {
                case "ACTION_FILE_SCAN_COMPLETED":
                    presenter.loadVideoFolders();
                    break;
            }
        }
    };

}
