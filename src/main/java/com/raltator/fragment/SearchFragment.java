/*
 * Runs the video search screen: a search view with live suggestions, a results list with endless
 * paging, and a cache of the last result list. setupViews wires the search view, fills the list
 * from the saved results, wraps the adapter in the endless adapter and creates the presenter,
 * which reports back through the MVP methods at the end. Submitting a query clears the list and
 * starts a new search; each page of results is appended and the whole accumulated list is saved to
 * the cache. Suggestion requests follow text changes and are cancelled when the text becomes
 * empty.
 */
package com.raltator.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.norledor.base.utils.NetworkUtils;
import com.norledor.searchview.SearchView;
import com.raltator.activity.MainActivityPlay;
import com.raltator.adapter.SearchVideoAdapter;
import com.raltator.adapter.SuggestionAdapter;
import com.raltator.entity.VideoItem;
import com.raltator.presenter.SearchMvpView;
import com.raltator.presenter.SearchPresenter;
import com.raltator.utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements SearchMvpView {

    /**
     * Holds the result items; endlessAdapter wraps it and adds the loading row.
     */
    private SearchVideoAdapter videoAdapter;
    private SuggestionAdapter suggestionAdapter;
    private MyEndlessAdapter endlessAdapter;
    private SearchPresenter presenter;

    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_result_text)
    TextView noResultText;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupViews();
        return view;
    }

    protected void setupViews() {
        setupSearchView();

        // Starts from an empty list; the saved list replaces it only when it has at least one
        // item.
        List<VideoItem> cachedSearch = new ArrayList<>();
        if (ListUtils.isNotEmpty(MySharedPreferences.getLastVideoList())) {
            cachedSearch = MySharedPreferences.getLastVideoList();
        }

        videoAdapter = new SearchVideoAdapter(activity, cachedSearch,
                new OnItemClickListener<VideoItem>() {
                    @Override
                    public void onItemClick(final int position, VideoItem video) {
                        final MainActivityPlay mainActivity = (MainActivityPlay) getActivity();
                        if (mainActivity == null) {
                            return;
                        }

                        // open the videos with a delay when maybeShowAd() reports true
                        if (mainActivity.maybeShowAd()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The item list is read when the Runnable runs, one second
                                    // after the click, while position is the one captured at click
                                    // time.
                                    mainActivity.showVideos(videoAdapter.getItems(), position);
                                }
                            }, 1000L);
                        } else {
                            mainActivity.showVideos(videoAdapter.getItems(), position);
                        }
                    }
                });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Draws dividers between rows; setHasFixedSize tells the RecyclerView that content changes
        // do not resize it.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
        recyclerView.setHasFixedSize(true);

        endlessAdapter = new MyEndlessAdapter(recyclerView, videoAdapter, R.layout.item_loading, new MyEndlessAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Later pages of the current query are fetched by the presenter and arrive in
                // showResults.
                presenter.loadSearchResults();
            }
        });

        recyclerView.setAdapter(endlessAdapter);
        // Called before any search, the same call showResults makes when a page comes back short.
        endlessAdapter.startLoading();


        // initiate presenter
        presenter = new SearchPresenter(this);
        // The cached list comes back through showCachedResults, which replaces the adapter items.
        presenter.loadCached();
    }

    public void setupSearchView() {
        suggestionAdapter = new SuggestionAdapter(activity, new ArrayList<String>(),
                new SuggestionAdapter.SuggestionItemListener() {
                    @Override
                    public void onSuggestionSelected(String suggestion) {
                        // Selecting a suggestion only fills the input text, while clicking a
                        // suggestion item sets it as the query.
                        searchView.setTextInput(suggestion);
                    }

                    @Override
                    public void onItemClick(int position, String suggestion) {
                        searchView.setQuery(suggestion);
                    }
                });

        searchView.setHint(getString(R.string.hint_search_text));
        searchView.setAdapter(suggestionAdapter);
        searchView.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
            @Override
            public void onSearchClick() {
                performSearch();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                performSearch();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text clears shown suggestions and cancels any pending suggestion request;
                // other text asks for new suggestions.
                if (TextUtils.isEmpty(newText)) {
                    suggestionAdapter.clearItems();
                    presenter.cancelSuggestions();
                } else {
                    presenter.loadSuggestions(newText);
                }
                return true;
            }
        });
        searchView.setOnClearClickListener(new SearchView.OnClearClickListener() {
            @Override
            public void onClearClick() {
                suggestionAdapter.clearItems();
            }
        });
    }

    private void performSearch() {
        // A search starts only with a non-empty query and an available network; otherwise the
        // results stay as they are.
        if (!TextUtils.isEmpty(searchView.getQuery())
                && NetworkUtils.isNetworkAvailable(activity)) {
            noResultText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The old results are cleared before the new search, so pages of the new query start
            // from an empty list.
            endlessAdapter.refresh();
            presenter.search(searchView.getQuery().toString());
        }
        // Suggestions are hidden whether or not a search started.
        searchView.hideSuggestions();
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    //=========== MVP methods ===========


    @Override
    public void showResults(List<VideoItem> videoItems) {
        // The loading row is removed before appending so it does not sit between pages.
        endlessAdapter.removeLoadingItem();
        videoAdapter.addItems(videoItems);
        progressBar.setVisibility(View.GONE);
        // The whole accumulated list is saved, not just this page, so the cache matches what is
        // shown.
        presenter.saveCache(videoAdapter.getItems());

        // a full page of 10 results
        if (videoItems.size() == 10) {
            endlessAdapter.finishLoading();
        } else {
            endlessAdapter.startLoading();
            if (videoAdapter.getItemCount() == 0) {
                noResultText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNoResults() {
        endlessAdapter.removeLoadingItem();
        endlessAdapter.startLoading();
        progressBar.setVisibility(View.GONE);
        // The no-result text appears only when nothing is listed at all; earlier pages stay
        // visible and hide it.
        noResultText.setVisibility(videoAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSuggestions(List<String> suggestions) {
        suggestionAdapter.setItems(suggestions);
    }

    @Override
    public void showCachedResults(List<VideoItem> results) {
        // Replaces the items, unlike addItems in showResults, which appends.
        videoAdapter.setItems(results);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The presenter is detached after the views are unbound.
        presenter.detachView();
    }
}
