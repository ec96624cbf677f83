/*
 * Container for the local video tab: it inflates a layout that holds first_container and loads
 * FolderVideoFragment into it as the root child.
 */
package com.elrifen.exoplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alfredplayer.playtube.R;

import me.yokeyword.fragmentation.SupportFragment;

public class FirstContainerLocalFragment extends SupportFragment {

    public static FirstContainerLocalFragment newInstance() {
        Bundle args = new Bundle();
        FirstContainerLocalFragment fragment = new FirstContainerLocalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a state restore the child is already present, so this check stops a second
        // FolderVideoFragment being stacked over the first.
        if (findChildFragment(FolderVideoFragment.class) == null) {
            loadRootFragment(R.id.first_container, FolderVideoFragment.newInstance());
        }
    }
}
