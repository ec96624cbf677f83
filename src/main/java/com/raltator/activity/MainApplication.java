/*
 * Sets up process-wide libraries once at application start: logging switched off, Joda time data,
 * preferences with background play on by default, the icon font, the file downloader, Flurry
 * analytics and the NewPipe extractor with its downloader.
 */
package com.raltator.activity;

import android.support.multidex.MultiDexApplication;

import com.norledor.base.utils.LogUtils;
import com.flurry.android.FlurryAgent;
import com.liulishuo.filedownloader.FileDownloader;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;
import com.raltator.controller.parser.NewPipeDownloader;
import com.raltator.utils.MySharedPreferences;

import net.danlew.android.joda.JodaTimeAndroid;

import org.schabi.newpipe.extractor.NewPipe;

public class MainApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Switches off the shared logging helper before any other setup step can log.
        LogUtils.enabled = false;

        JodaTimeAndroid.init(this);
        MySharedPreferences.init(this);
        MySharedPreferences.setDefaultBackgroundPlay(true);

        Iconics.registerFont(new GoogleMaterial());
        FileDownloader.setup(getApplicationContext());

        //Flurry Key
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "YOUR_FLURRY_API_KEY");

        NewPipe.init(NewPipeDownloader.init(null));
    }
}
