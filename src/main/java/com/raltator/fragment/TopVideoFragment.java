/*
 * Shows a paged list of popular videos for the country code from LocateUtils, fetched by
 * TopVideoPresenter. onCreateView binds the views. setupViews then wraps the item adapter in an
 * endless adapter whose load-more callback asks the presenter for another page, and it starts the
 * first load. Every page, or null after a failed load, comes back through showTopVideos, which
 * appends it and updates the spinners and the empty-state text. Pull-to-refresh resets the endless
 * adapter and restarts the presenter. onDestroyView unbinds the views and detaches the presenter.
 */
package com.raltator.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.DividerItemDecoration;
import com.norledor.base.adapter.MyEndlessAdapter;
import com.norledor.base.adapter.OnItemClickListener;
import com.norledor.base.fragment.BaseFragment;
import com.norledor.base.utils.ListUtils;
import com.raltator.activity.MainActivityPlay;
import com.raltator.adapter.SearchVideoAdapter;
import com.raltator.entity.VideoItem;
import com.raltator.presenter.TopVideoMvpView;
import com.raltator.presenter.TopVideoPresenter;

import java.util.ArrayList;
import java.util.List;

public class TopVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        TopVideoMvpView {

    /**
     * TopVideoFragment_ViewBinding assigns these fields directly, so they cannot be private; they
     * are null again after onDestroyView.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_result_text)
    TextView noResultText;

    private MyEndlessAdapter endlessAdapter;
    private SearchVideoAdapter searchAdapter;
    private TopVideoPresenter presenter;

    Unbinder unbinder;

    /**
     * Creates a new instance of the fragment with empty arguments.
     *
     * @return A new instance of fragment TopVideoFragment.
     */
    public static TopVideoFragment newInstance() {
        Bundle args = new Bundle();
        TopVideoFragment fragment = new TopVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_video, container, false);
        // Binding must happen before setupViews, which uses every bound view. The Unbinder is
        // released again in onDestroyView().
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    protected void setupViews() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.red_600, R.color.green_600, R.color.blue_600);

        // Assumes the host activity is MainActivityPlay, otherwise the cast throws; it hands over
        // the whole current item list and the clicked index.
        searchAdapter = new SearchVideoAdapter(activity, new ArrayList<VideoItem>(), new OnItemClickListener<VideoItem>() {
            @Override
            public void onItemClick(int position, VideoItem item) {
                ((MainActivityPlay)getActivity()).showVideos(searchAdapter.getItems(), position);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
        endlessAdapter = new MyEndlessAdapter(recyclerView, searchAdapter, R.layout.item_loading, new MyEndlessAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // presenter is read only when this fires, so it must be set before any load-more
                // request arrives.
                presenter.loadTopVideos();
            }
        });
        recyclerView.setAdapter(endlessAdapter);

        // get videos
        presenter = new TopVideoPresenter(activity, this);
        presenter.loadTopVideos();
    }

    @Override
    public void onRefresh() {
        noResultText.setVisibility(View.GONE);
        endlessAdapter.refresh();
        presenter.refresh();
    }

    @Override
    public void showTopVideos(List<VideoItem> videos) {
        // These steps run on every call, including the null sent after a failed load, so the
        // spinners always stop.
        progressBar.setVisibility(View.GONE);
        endlessAdapter.removeLoadingItem();
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        // A null page adds nothing and leaves the load-more state as it was.
        if (videos != null) {
            searchAdapter.addItems(videos);
            // Example: a 20-item page that brings the total to 60 calls finishLoading; a 12-item
            // page, or a page that brings the total to 200, calls startLoading.
            if (videos.size() < 20 || searchAdapter.getItemCount() >= 200) {
                endlessAdapter.startLoading();
            } else {
                endlessAdapter.finishLoading();
            }
        }

        // This check runs even for a null page, so a first load that fails shows the no-result
        // text.
        if (searchAdapter.getItemCount() == 0) {
            noResultText.setVisibility(View.VISIBLE);
        } else {
            noResultText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws on a second call, so it must pair with the single bind in onCreateView.
        unbinder.unbind();
        // Detaching disposes the pending loads and nulls the presenter's view reference.
        presenter.detachView();
    }
}
