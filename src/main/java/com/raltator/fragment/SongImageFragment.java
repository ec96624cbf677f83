/*
 * Shows a song's large thumbnail in a rounded image view. The view is bound in onCreateView and
 * unbound in onDestroyView; between those, a host calls showSong with the song to display, and the
 * image is loaded into the bound view.
 */
package com.raltator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alfredplayer.playtube.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.raltator.entity.MediaEntity;
import com.raltator.utils.GlideLoader;

import me.yokeyword.fragmentation.SupportFragment;

public class SongImageFragment extends SupportFragment {

    Unbinder unbinder;

    @BindView(R.id.largeSongImage)
    RoundedImageView largeSongImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * Called after binding, so overrides can use the bound view; it does nothing here.
     */
    protected void initViews() {

    }

    public void showSong(MediaEntity song) {
        // Loads only when getActivity() is non-null. song must not be null.
        if (getActivity() != null) {
            // The large thumbnail URL is used, not the small one shown by the quick controller.
            GlideLoader.loadImage(_mActivity, song.getLargeThumbnailUrl(), largeSongImage);
        }
    }

    /**
     * Declared as Fragment so callers get the base type.
     */
    public static Fragment newInstance(){
        return new SongImageFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
