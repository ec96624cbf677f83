/*
 * Shows viewing history as a RecyclerView list filled by a presenter, which calls showHistory with
 * the loaded items. A tap passes the whole list and the tapped position to the hosting activity,
 * which must be a MainActivityPlay. A local broadcast receiver, active only between onStart and
 * onStop, reloads the history when ACTION_RELOAD_HISTORY arrives. An adapter observer shows the
 * empty text whenever a full refresh leaves no items.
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
import butterknife.Unbinder;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.DividerItemDecoration;
import com.norledor.base.adapter.OnItemClickListener;
import com.norledor.base.fragment.BaseFragment;
import com.raltator.activity.MainActivityPlay;
import com.raltator.adapter.HistoryAdapter;
import com.raltator.entity.VideoItem;
import com.raltator.presenter.HistoryFragmentMvpView;
import com.raltator.presenter.HistoryFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements HistoryFragmentMvpView {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.no_result)
    TextView noResult;

    private HistoryAdapter adapter;
    private HistoryFragmentPresenter presenter;

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        unbinder = ButterKnife.bind(this, root);
        initViews();
        return root;
    }

    /**
     * Runs on each onCreateView, so the adapter and presenter are recreated with every view. The
     * presenter is created last so the adapter that showHistory fills already exists when
     * loadHistory is called.
     */
    protected void initViews() {
        adapter = new HistoryAdapter(activity, new ArrayList<>(), new OnItemClickListener<VideoItem>() {
            @Override
            public void onItemClick(int position, VideoItem item) {
                MainActivityPlay main = (MainActivityPlay)getActivity();
                // Passes the adapter's own list together with the tapped position, so the activity
                // sees the rows exactly as displayed.
                main.showVideos(adapter.getItems(),position);
            }
        });

        // Runs on whole-list refreshes; the empty text is visible only while the item count is
        // zero.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                noResult.setVisibility( adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE );
            }
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        presenter = new HistoryFragmentPresenter(getActivity(),this);
        presenter.loadHistory();
    }

    /**
     * Field initialisers run at construction wherever they appear in the class, so the receiver
     * exists before onStart() registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The filter registers only ACTION_RELOAD_HISTORY, so this is the only case handled.
            switch (action) {
                case "ACTION_RELOAD_HISTORY": {
                    presenter.loadHistory();
                    break;
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop with the same instance; the two calls must stay
        // paired.
        registerReceiver();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RELOAD_HISTORY");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }

    /**
     * Releases the bound views and detaches the presenter; onStop has already removed the receiver
     * before this runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * Replaces the adapter's list with the loaded history.
     */
    @Override
    public void showHistory(List<VideoItem> videoItems) {
        adapter.setItems(videoItems);
    }
}
