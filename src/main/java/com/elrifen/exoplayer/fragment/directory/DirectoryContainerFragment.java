/*
 * Hosts the stack of directory listings under a toolbar with a title. On first creation it loads
 * one root listing into the directory container, binds the title and toolbar views, and sends the
 * toolbar's navigation click to the top child's back handling. Each child listing calls
 * setPathTitle to show its path and to choose whether the back arrow appears.
 */
package com.elrifen.exoplayer.fragment.directory;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alfredplayer.playtube.R;
import com.norledor.base.utils.LogUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class DirectoryContainerFragment extends SupportFragment {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory_container, container, false);
        // The first listing starts at the external storage directory. Listings restored with this
        // fragment are kept, and no second root is added over them.
        if (findChildFragment(DirectoryFragment.class) == null) {
            loadRootFragment(R.id.directory_container, DirectoryFragment.newRootInstance());
        }
        // Binding must happen before the toolbar and title are used below, and onDestroyView's
        // unbind clears these fields again.
        unbinder = ButterKnife.bind(this, view);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the click to the top listing, so the arrow acts like the back key: it pops
                // one level and may finish the activity.
                getTopChildFragment().onBackPressedSupport();
            }
        });
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        return view;
    }

    public static DirectoryContainerFragment newInstance() {

        Bundle args = new Bundle();

        DirectoryContainerFragment fragment = new DirectoryContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called by each listing when it becomes visible; when backMode is false the navigation icon
     * is removed, so the arrow shows only below the root.
     */
    public void setPathTitle(String path, boolean backMode) {
        LogUtils.debug("" + backMode);
        if (backMode) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        } else toolbar.setNavigationIcon(null);
        title.setText(path);
    }
}
