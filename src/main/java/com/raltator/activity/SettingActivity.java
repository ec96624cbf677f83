/*
 * Lets the user choose the download folders for video and music and stores the choices in shared
 * preferences. Each change button first records itself in pendingFolderBtnId. It then either opens
 * a folder chooser or asks for storage permission; if permission is granted, the same button is
 * clicked again after a second so the chooser opens. The chooser's callback reads
 * pendingFolderBtnId to decide which preference and label to update. The id is saved across
 * recreation, so a result that arrives after a rotation still goes to the right folder.
 */
package com.raltator.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.alfredplayer.playtube.R;
import com.norledor.base.utils.PermissionUtils;
import com.raltator.utils.DownloadUtil;
import com.raltator.utils.MySharedPreferences;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class SettingActivity extends AppCompatActivity implements FolderChooserDialog.FolderCallback {

    @BindView(R.id.downloadVideoFolderTextView)
    TextView downloadVideoFolderTextView;
    @BindView(R.id.downloadMusicFolderTextView)
    TextView downloadMP3FolderTextView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Layout id of the button that started the current pick; it is 0 until a button is pressed or
     * a saved value is restored. It is used both to repeat the click and to route the chosen
     * folder.
     */
    private int pendingFolderBtnId;
    /**
     * Runs the delayed repeat click; onDestroy clears and nulls it.
     */
    private Handler handler;
    private AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        handler = new Handler();
        if (savedInstanceState != null) {
            // Restored before anything can use it, so a permission or chooser result after
            // recreation still knows which button started the pick.
            pendingFolderBtnId = savedInstanceState.getInt("pendingFolderBtnId");
        }

        setupToolbar();

        updateFolderLabels();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(getString(R.string.setting));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingFolderBtnId", pendingFolderBtnId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending repeat click so it never runs findViewById on a destroyed activity;
        // because the handler is then null, nothing may be posted after this point.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @OnClick(R.id.changeVideoFolderBtn)
    public void onClickChangeVideoDownloadFolder() {
        // Set before the permission check so the value is there for both the repeat click and
        // onFolderSelection.
        pendingFolderBtnId = R.id.changeVideoFolderBtn;

        if (PermissionUtils.hasPermissions(activity, PermissionUtils.storagePermissions)) {
            // The chooser opens at the path that getFullPathNoEndSeparator derives; for example,
            // /sd/Video/ gives /sd/Video, while /sd/Video gives /sd.
            String folder = FilenameUtils.getFullPathNoEndSeparator(DownloadUtil.getVideoFolder());
            new FolderChooserDialog.Builder(this)
                    .chooseButton(R.string.md_choose_label)
                    .allowNewFolder(true, 0)
                    .initialPath(folder)
                    .show(this);
        } else {
            // Request code 1 is the one onRequestPermissionsResult handles; until the user
            // answers, nothing else happens.
            ActivityCompat.requestPermissions(this, PermissionUtils.storagePermissions, 1);
        }
    }

    @OnClick(R.id.changeMusicFolder)
    public void onClickChangeMusicDownloadFolder() {
        // Same flow as the video button, using the music folder.
        pendingFolderBtnId = R.id.changeMusicFolder;

        if (PermissionUtils.hasPermissions(activity, PermissionUtils.storagePermissions)) {
            String folder = FilenameUtils.getFullPathNoEndSeparator(DownloadUtil.getMp3Folder());
            new FolderChooserDialog.Builder(this)
                    .chooseButton(R.string.md_choose_label)
                    .allowNewFolder(true, 0)
                    .initialPath(folder)
                    .show(this);
        } else {
            ActivityCompat.requestPermissions(this, PermissionUtils.storagePermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // On denial nothing happens, and the user has to press the button again.
            if (PermissionUtils.allGranted(grantResults)) {
                // repeat the click that asked for the permission
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clicking through the view runs the same click handler, which now passes
                        // the permission check and opens the chooser.
                        findViewById(pendingFolderBtnId).performClick();
                    }
                }, 1000);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Called once from onCreate; after that, onFolderSelection updates each label directly.
     */
    protected void updateFolderLabels() {
        downloadVideoFolderTextView.setText(DownloadUtil.getVideoFolder());
        downloadMP3FolderTextView.setText(DownloadUtil.getMp3Folder());
    }

    @Override
    public void onFolderSelection(FolderChooserDialog folderChooserDialog, File folder) {
        String path = folder.getAbsolutePath();

        // An id that matches neither button, such as the initial 0, stores nothing.
        if (pendingFolderBtnId == R.id.changeVideoFolderBtn) {
            MySharedPreferences.setDownloadVideoFolder(path);

            downloadVideoFolderTextView.setText(path);
        } else if (pendingFolderBtnId == R.id.changeMusicFolder) {
            MySharedPreferences.setDownloadMp3Folder(path);

            downloadMP3FolderTextView.setText(path);
        }
    }

    /**
     * Closing the dialog keeps pendingFolderBtnId; the next button press overwrites it.
     */
    @Override
    public void onFolderChooserDismissed(FolderChooserDialog folderChooserDialog) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen and counts as handled; any other item falls
        // through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
