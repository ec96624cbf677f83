/*
 * Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), which scrapes YouTube's
 * watch page. The stand-in reads the watch data of the local stand-in server (setting
 * playtube.watch.root) and lists its files by itag; an unknown video gives no files (null).
 */
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {

    private VideoMeta videoMeta;

    /**
     * The context is ignored here, unlike the library, which keeps it and uses its cache
     * directory.
     */
    public YouTubeExtractor(Context context) {
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    /**
     * parseDashManifest and includeWebM are ignored, so every listed file comes back, whereas the
     * library uses them to leave out DASH and WebM files.
     */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        execute(youtubeLink);
    }

    @Override
    protected SparseArray<YtFile> doInBackground(String... params) {
        Matcher id = Pattern.compile("[?&]v=([^&#]+)").matcher(params[0]);
        if (!id.find()) {
            return null;
        }
        String url = System.getProperty("playtube.watch.root", "https://www.youtube.com/") + "watch?v=" + id.group(1);
        try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            JsonObject data = new JsonParser().parse(in).getAsJsonObject();
            SparseArray<YtFile> files = new SparseArray<>();
            for (String list : new String[]{"videoStreams", "audioStreams"}) {
                for (JsonElement e : data.getAsJsonArray(list)) {
                    JsonObject s = e.getAsJsonObject();
                    Format format = new Format(s.get("ext").getAsString(),
                            s.get("height").getAsInt(), s.get("audioBitrate").getAsInt());
                    files.put(s.get("itag").getAsInt(), new YtFile(format, s.get("url").getAsString()));
                }
            }
            videoMeta = new VideoMeta();
            return files;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) {
        onExtractionComplete(ytFiles, videoMeta);
    }
}
