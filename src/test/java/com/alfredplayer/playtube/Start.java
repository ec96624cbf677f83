/*
 * Runs the app from its launcher activity to the screen it first moves to, entirely inside
 * Robolectric, and saves that screen as a PNG. start prepares the host before any activity is
 * built: the local server, an AAC decoder, the download service in this process, the media store
 * holding one sample video, and, when the start.country system property is set, a SIM country. The
 * launcher is found through the package manager, Host.route follows the one activity it starts,
 * and the decor view of that activity is drawn into a bitmap.
 */
package com.alfredplayer.playtube;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.telephony.TelephonyManager;
import android.view.View;

import com.elrifen.exoplayer.LocalMedia;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;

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
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = LocalMedia.Scanner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // This and the setup calls below come before the launcher is built, so nothing the
        // activity does at creation finds them missing.
        StandInServer server = StandInServer.start(0).pointApp();
        registerCodecs();
        runFileDownloader();
        // install must run before addVideo, which inserts through the provider that install
        // registers.
        LocalMedia.install();
        LocalMedia.addVideo("Movies/sample.mp4", 1);
        // When the property is set, its value becomes the SIM country ISO that TelephonyManager
        // reports; otherwise the shadow's default stays.
        if (System.getProperty("start.country") != null) {
            Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(System.getProperty("start.country"));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Takes the first activity answering MAIN/LAUNCHER in this package; if none answers,
        // get(0) throws IndexOutOfBoundsException.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        System.out.println("Launched: " + launcher.getName());
        // setup() takes the launcher through create, start and resume and makes it visible before
        // route waits for the activity it starts.
        Activity reached = Host.route(Robolectric.buildActivity(launcher, main).setup().get());
        System.out.println("Reached: " + reached.getClass().getName());
        View root = reached.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers in
        // @Config; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The target directory must already exist, or FileOutputStream throws; the quality
        // argument is ignored for lossless PNG.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * The host's decoders: pass-through AAC codecs, so ExoPlayer (the music service) can play the stand-in's M4A audio.
     * ExoPlayer keeps the decoders it found for the life of the JVM, so its list is cleared first.
     */
    public static void registerCodecs() {
        MediaCodecUtil.clearDecoderInfoCache();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        // Advertises a codec named passthrough.aac for the AAC MIME type; the name must match the
        // one given to addDecoder below.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("passthrough.aac")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build())
                .build());
        // The callback copies each input buffer to the output unchanged, so no real AAC decoding
        // takes place.
        ShadowMediaCodec.addDecoder("passthrough.aac", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
    }

    /**
     * The host's FileDownloader: its download service runs in this process (bindService hands over the binder, and
     * the service's messages go straight to the app's side), they reach the main looper at once, and storage has room.
     */
    public static void runFileDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService for exactly this intent receives the binder of a service instance built
        // and created here.
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        FileDownloader.setGlobalPost2UIInterval(0);
        // Registers StatFs figures for "/" with 1000 blocks, all of them free and available.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
    }
}
