/*
 * Runs the app's main screen: a five-tab pager, a draggable video player, a quick media-player
 * strip and full-screen ads. onCreate binds the views and loads the quick controller fragment.
 * initialize() then registers on the EventBus, may show a rating prompt, hides the toolbar and
 * waits for the API key before it builds the pager and the player controller. Fragments drive the
 * player through showVideos, collapseDraggable and getDraggablePosition. Ad frequency comes from
 * counters kept in shared preferences, and bus events switch a progress dialog and the visibility
 * of the quick-player strip.
 */
package com.raltator.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.ViewPagerAdapter;
import com.norledor.base.appconfig.ads.AdManager;
import com.norledor.base.appconfig.country.AppConfigHelper;
import com.norledor.base.utils.DialogUtils;
import com.norledor.base.utils.KeyboardUtils;
import com.norledor.base.utils.PermissionUtils;
import com.norledor.base.utils.SharedPreferencesUtils;
import com.raltator.activity.viewcontroller.DraggableViewController;
import com.raltator.entity.VideoItem;
import com.raltator.fragment.DownloadFragment;
import com.raltator.fragment.HistoryFragment;
import com.raltator.fragment.PlaylistFragment;
import com.raltator.fragment.QuickControllerFragment;
import com.raltator.fragment.SearchFragment;
import com.raltator.fragment.TopVideoFragment;
import com.raltator.sao.APIKeyController;
import com.raltator.service.PlayingYouTubeBackgroundEvent;
import com.raltator.service.mp3.MusicPlayerService;
import com.raltator.service.mp3.event.EventShowMediaPlayer;
import com.raltator.utils.AdsFactory;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivityPlay extends SupportActivity {

    /**
     * Holds this instance so the anonymous listeners and the receiver below can pass the activity
     * where an Activity or Context is needed.
     */
    private Activity activity;

    @BindView(R.id.tabs)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(com.norledor.searchview.R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolBarTitle;

    @BindView(R.id.quickMediaContainer)
    CardView quickMediaContainer;

    /**
     * Stays null until the API key callback in initialize() creates it. onResume and
     * onBackPressedSupport check for null, but showVideos, collapseDraggable, getDraggablePosition
     * and the home menu item expect it to exist.
     */
    private DraggableViewController draggableController;
    private ProgressDialog progressDialog;
    protected AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        setContentView(R.layout.activity_main_play);
        // Binding has to come before setupQuickMediaPlayer and initialize, because both use the
        // bound views.
        ButterKnife.bind(this);

        setupQuickMediaPlayer();

        initialize();
    }

    protected void initialize() {
        // Registers the @Subscribe handlers at the end of the class; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        // Runs only when the cached config allows it. The rating library counts launches and shows
        // its prompt once three launches are recorded, with no install-day wait and a one-day
        // reminder interval.
        if (AppConfigHelper.getCachedConfig().shouldShowRateDialog()) {

            AppRate.with(this)
                    .setInstallDays(0)
                    .setLaunchTimes(3)
                    .setRemindInterval(1)
                    .setDebug(false)
                    .setOnClickButtonListener(new OnClickButtonListener() {
                        @Override
                        public void onClickButton(int which) {
                        }
                    })
                    .monitor();

            AppRate.showRateDialogIfMeetsConditions(this);
        }

        setupToolbar();

        // The pages are only built once the API key is available
        APIKeyController.getInstance().loadKey(new APIKeyController.LoadAPIKeyListener() {
            @Override
            public void onKeyLoaded() {
                // Runs once the key has loaded; until then the tabs have no adapter and the player
                // controller does not exist.
                setupViewPager();
                draggableController = new DraggableViewController(MainActivityPlay.this);
                draggableController.setUp();
            }
        });

        adManager = AdsFactory.createAdManager(activity);

        // If storage permission is already held, ads are loaded with true; otherwise the
        // permission is requested with code 100 and that load is skipped.
        if (PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
            adManager.loadFullScreenAds(true);
        } else {
            ActivityCompat.requestPermissions(this, PermissionUtils.storagePermissions, 100);
        }

        // Runs in both branches, so when the permission is already granted loadFullScreenAds is
        // called twice, once with each flag.
        adManager.loadFullScreenAds(false);
    }

    private void setupQuickMediaPlayer() {
        loadRootFragment(R.id.quickMediaPlayer, new QuickControllerFragment());
        // The strip's first visibility follows whether the music service is already running;
        // onShowMediaPlayer changes it later.
        quickMediaContainer.setVisibility(MusicPlayerService.isRunning() ? View.VISIBLE : View.GONE);
    }

    public void setupViewPager() {
        // The order of these calls fixes the tab order: search, hot videos, download, history,
        // playlist.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(SearchFragment.newInstance(), getString(com.norledor.base.R.string.search));
        adapter.addFragment(TopVideoFragment.newInstance(), getString(R.string.hot_videos));
        adapter.addFragment(DownloadFragment.newInstance(), getString(R.string.download));
        adapter.addFragment(HistoryFragment.newInstance(), getString(R.string.history));
        adapter.addFragment(PlaylistFragment.newInstance(), getString(R.string.playlist));

        viewPager.setAdapter(adapter);
        // A limit equal to the page count (5) keeps every page alive while swiping, instead of
        // destroying and recreating off-screen fragments.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Fires continuously during a swipe, so any open keyboard is hidden as soon as a
                // page starts to move.
                KeyboardUtils.hideKeyboard(activity);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Passing true makes the tabs rebuild their titles whenever the adapter's data changes.
        tab.setupWithViewPager(viewPager, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is registered on every resume and unregistered on every pause, so it reacts
        // only while the screen is in the foreground and registrations stay balanced.
        registerStorageReceiver();

        if (draggableController != null) {
            draggableController.resumePlayback();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar is installed as the action bar but hidden; getToolbar and setToolbarTitle
        // let other code show it and set its text.
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Listens on the app-local broadcast bus: any component that sends
     * ACTION_REQUEST_STORAGE_PERMISSION gets this activity to ask for storage permission with
     * request code 100.
     */
    private BroadcastReceiver storagePermissionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case "ACTION_REQUEST_STORAGE_PERMISSION":
                    ActivityCompat.requestPermissions(MainActivityPlay.this, PermissionUtils.storagePermissions, 100);
                    break;
            }
        }
    };

    public void registerStorageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REQUEST_STORAGE_PERMISSION");
        LocalBroadcastManager.getInstance(activity).registerReceiver(storagePermissionReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (storagePermissionReceiver != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(storagePermissionReceiver);
    }

    public void showVideos(List<VideoItem> list, int position) {
        draggableController.play(list, position);
    }

    public void collapseDraggable() {
        draggableController.hide();
    }

    @Override
    public void onBackPressedSupport() {
        // While the player is expanded, this minimizes it instead of passing on to super.onBackPressedSupport().
        if (draggableController != null && draggableController.isExpanded()) {
            draggableController.minimize();
        } else {
            super.onBackPressedSupport();
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbarTitle(String title) {
        toolBarTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow minimizes the player, and the default handling still runs afterwards.
            draggableController.minimize();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Shows a full-screen ad on every sixth call
    public boolean maybeShowAd() {
        // The counter lives in shared preferences, so the cycle carries on across launches. A
        // stored 4 shows the ad and saves 5; values 5 to 9 only increment, and 10 shows the next
        // ad.
        int adsCount = SharedPreferencesUtils.getInstance().getInt("ADS_COUNT");
        if (adManager != null && adsCount % 6 == 4) {
            adManager.showFullScreenAd();
            // Requests a new full-screen ad right after showing one.
            adManager.loadFullScreenAds(false);
            SharedPreferencesUtils.getInstance().putInt("ADS_COUNT", ++adsCount);

            return true;
        }

        SharedPreferencesUtils.getInstance().putInt("ADS_COUNT", ++adsCount);
        return false;
    }

    // Shows a full-screen ad on every third download
    public void trackDownloadAndShowAd() {
        // Same pattern with its own counter: stored values 2, 5, 8 and so on trigger an ad, and
        // the counter goes up whether or not one was shown.
        int downloadCount = SharedPreferencesUtils.getInstance().getInt("DOWNLOAD_COUNT");

        if (adManager != null && downloadCount % 3 == 2) {
            adManager.showFullScreenAd();
            adManager.loadFullScreenAds(false);
        }

        SharedPreferencesUtils.getInstance().putInt("DOWNLOAD_COUNT", ++downloadCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A result with request code 100 and RESULT_OK counts toward the ad cycle through
                // maybeShowAd.
                case 100:
                    maybeShowAd();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (adManager != null) {
            adManager.destroyBanner();
        }

        // Unregistering before super.onDestroy pairs with the register call in initialize().
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public int getDraggablePosition() {
        return draggableController.getPlayerTime();
    }

    @Subscribe
    public void onServiceStateEvent(PlayingYouTubeBackgroundEvent event) {
        // The dialog is created on the first event and reused after that.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(this);
        }

        // A not-playing event shows the waiting dialog. A later playing event, only while that
        // dialog is still up, dismisses it, shows a toast and opens the home screen, so playback
        // carries on in the background. A playing event with no dialog showing does nothing.
        if (event.isPlaying()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                Toast.makeText(activity, getString(R.string.play_background), Toast.LENGTH_SHORT).show();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        } else {
            progressDialog.setMessage("Waiting...");
            progressDialog.show();
        }
    }

    @Subscribe
    public void onShowMediaPlayer(EventShowMediaPlayer event) {
        quickMediaContainer.setVisibility(event.getVisible() ? View.VISIBLE : View.GONE);
    }
}
