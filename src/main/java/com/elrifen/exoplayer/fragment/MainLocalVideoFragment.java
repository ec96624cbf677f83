/*
 * Hosts the local video screens behind a bottom bar, keeping one child fragment per tab and
 * switching by showing one and hiding the other. Tab 0 is FirstContainerLocalFragment and tab 1 is
 * DirectoryContainerFragment. Each is created and added on its first selection and kept
 * afterwards. onCreateView must fill the slots from restored children before setupBottomBar, which
 * shows tab 0.
 */
package com.elrifen.exoplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrifen.exoplayer.fragment.directory.DirectoryContainerFragment;
import com.alfredplayer.playtube.R;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import me.yokeyword.fragmentation.SupportFragment;

public class MainLocalVideoFragment extends SupportFragment {

    /**
     * The array has four slots, but only indices 0 and 1 are ever filled or shown.
     */
    private SupportFragment[] fragments = new SupportFragment[4];
    Unbinder unbinder;
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;

    /**
     * Defaults to 0, so the first showTab(0) passes fragments[0] as both arguments, unless a
     * restored slot 1 is shown.
     */
    private int currentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_local_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Tab fragments restored with this fragment fill their slots, so they are not added again;
        // the shown one counts as the current slot.
        fragments[0] = findChildFragment(FirstContainerLocalFragment.class);
        fragments[1] = findChildFragment(DirectoryContainerFragment.class);
        if (fragments[1] != null && !fragments[1].isHidden()) currentIndex = 1;
        setupBottomBar();
        return view;
    }

    public static MainLocalVideoFragment newInstance() {
        Bundle args = new Bundle();
        MainLocalVideoFragment fragment = new MainLocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupBottomBar() {
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                // Tab ids other than these two are ignored.
                switch (tabId) {
                    case R.id.tab_video_library:
                        showTab(0);
                        break;
                    case R.id.tab_setting:
                        showTab(1);
                        break;
                }
            }
        }, false);
        // This first show does not wait for the listener. After a restore with tab 1 visible,
        // currentIndex is 1, so this call shows slot 0 and hides slot 1.
        showTab(0);
    }

    private void showTab(int position) {
        // A missing slot is created and added to main_content once; later selections reuse the
        // same fragment.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = FirstContainerLocalFragment.newInstance();
                    break;
                case 1:
                    fragments[position] = DirectoryContainerFragment.newInstance();
                    break;
            }
            loadMultipleRootFragment(R.id.main_content, 0, fragments[position]);
        }
        // For example, from tab 0, selecting tab 1 creates and adds slot 1, shows it, hides slot
        // 0, and then sets currentIndex to 1.
        showHideFragment(fragments[position], fragments[currentIndex]);
        currentIndex = position;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
