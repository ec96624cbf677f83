/*
 * Wraps a title and path in a VideoEntity and starts PlayerActivity with it under "KEY_VIDEO",
 * using request code 100.
 */
package com.elrifen.exoplayer.exoplayer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elrifen.exoplayer.activity.PlayerActivity;
import com.elrifen.exoplayer.entity.VideoEntity;

public class ExoPlayerUtil {

    public static void launchPlayer(Activity activity, String title, String path) {
        // TextUtils.isEmpty is true for both null and "", so either title starts nothing, whatever
        // the path is.
        if (!TextUtils.isEmpty(title)) {

            VideoEntity videoEntity = new VideoEntity();
            videoEntity.setPath(path);
            videoEntity.setTitle(title);

            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("KEY_VIDEO", videoEntity);
            activity.startActivityForResult(intent, 100);
        }
    }
}
