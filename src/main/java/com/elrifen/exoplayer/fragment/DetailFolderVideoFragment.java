/*
 * Shows one VideoFolder's items in a two-column grid under a toolbar titled with the folder name.
 * Tapping an item opens the player through ExoPlayerUtil, while the adapter's other click callback
 * removes that item from the adapter. The folder reaches the fragment through a field set in
 * newInstance, not through its arguments, so a fragment the system recreates has a null folder. In
 * that case setupViews skips all view setup. The back arrow and the back key both pop the
 * fragment.
 */
package com.elrifen.exoplayer.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrifen.exoplayer.adapter.DetailFolderVideoAdapter;
import com.elrifen.exoplayer.entity.VideoFolder;
import com.elrifen.exoplayer.exoplayer.ExoPlayerUtil;
import com.alfredplayer.playtube.R;
import com.raltator.entity.VideoItem;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

public class DetailFolderVideoFragment extends SupportFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.no_result_text)
    TextView noResultText;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.title)
    TextView title;

    Unbinder unbinder;
    private DetailFolderVideoAdapter adapter;
    private VideoFolder folder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_folder_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        // With no folder, the title, toolbar and list are left empty, and adapter stays null.
        if (folder == null)
            return;
        title.setText(folder.getName());

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailFolderVideoFragment.this.onBackPressedSupport();
            }
        });

        // The empty text is decided once from the folder's item count and does not change when
        // items are later removed.
        noResultText.setVisibility(folder.getItems().size() > 0 ? View.GONE : View.VISIBLE);
        // The adapter starts with an empty list. setItems at the end fills it after the grid and
        // the adapter are attached.
        adapter = new DetailFolderVideoAdapter(_mActivity, new ArrayList<VideoItem>(), new DetailFolderVideoAdapter.VideoItemClickListener() {
            @Override
            public void onVideoClick(final VideoItem video) {
                // Posting to the UI thread keeps the removal on the thread that owns the
                // RecyclerView.
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeItem(video);
                    }
                });
            }

            @Override
            public void onItemClick(int position, VideoItem video) {
                ExoPlayerUtil.launchPlayer(_mActivity, video.getTitle(), video.getPath());
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        recyclerView.setAdapter(adapter);
        adapter.setItems(folder.getItems());
    }

    public static DetailFolderVideoFragment newInstance(VideoFolder folder) {
        Bundle args = new Bundle();
        DetailFolderVideoFragment fragment = new DetailFolderVideoFragment();
        fragment.setArguments(args);
        // Assigned after setArguments(args), directly on the field; it is never written into args.
        fragment.folder = folder;
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressedSupport() {
        // pop() removes this fragment from the stack, and returning true marks the back press as
        // handled.
        pop();
        return true;
    }
}
