/*
 * Hosts the local video browser: on first creation it loads MainLocalVideoFragment into the
 * container, preloads a full-screen ad, and, as the fragment's file-click listener, opens the
 * player for a tapped file. When a launched screen returns RESULT_OK with request code 100, it
 * advances a saved counter that decides when an ad is shown.
 */
package com.elrifen.exoplayer.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.elrifen.exoplayer.exoplayer.ExoPlayerUtil;
import com.elrifen.exoplayer.fragment.MainLocalVideoFragment;
import com.elrifen.exoplayer.fragment.directory.DirectoryFragment;
import com.alfredplayer.playtube.R;
import com.norledor.base.appconfig.ads.AdManager;
import com.norledor.base.utils.SharedPreferencesUtils;
import com.raltator.utils.AdsFactory;

import java.io.File;

import me.yokeyword.fragmentation.SupportActivity;

import org.apache.commons.io.FilenameUtils;

public class MainLocalActivity extends SupportActivity implements DirectoryFragment.FileClickListener {

    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_player);
        ButterKnife.bind(this);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, MainLocalVideoFragment.newInstance());
        }

        adManager = AdsFactory.createAdManager(this);
        adManager.loadFullScreenAds(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 100) {
            countAndShowAd();
        }
    }

    /**
     * Show ads
     */
    public void countAndShowAd() {
        // The counter lives in shared preferences, so it carries across launches; the ad shows
        // when the stored value is 2 modulo 3, e.g. stored values 0, 1, 2 give no ad, no ad, ad,
        // then again at 5 and 8.
        int adsCount = SharedPreferencesUtils.getInstance().getInt("ADS_COUNT");
        if (adManager != null && adsCount % 3 == 2) {
            adManager.showFullScreenAd();
            // Reloads at once so another ad is ready for a later return.
            adManager.loadFullScreenAds(false);
        }
        // The counter advances on every return, even when no ad manager exists or no ad was shown.
        SharedPreferencesUtils.getInstance().putInt("ADS_COUNT", ++adsCount);
    }

    @Override
    public void onFileClick(File file) {
        String path = file.getAbsolutePath();
        // The base name drops the directory and extension, e.g. /sdcard/Movies/clip.mp4 gives the
        // title clip.
        ExoPlayerUtil.launchPlayer(this,FilenameUtils.getBaseName(path), path);
    }
}
