package com.alfredplayer.playtube;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.StandInServer;

/**
 * The start: runs the app in its host, Robolectric. Launches the activity that the manifest's
 * MAIN/LAUNCHER intent names (with the local stand-in server for every outside host), lets it route, prints the activity it reached and writes a PNG of
 * that screen to target/start.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0).pointApp();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        System.out.println("Launched: " + launcher.getName());
        Activity reached = Host.route(Robolectric.buildActivity(launcher, main).setup().get());
        System.out.println("Reached: " + reached.getClass().getName());
        View root = reached.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        server.stop();
    }
}
