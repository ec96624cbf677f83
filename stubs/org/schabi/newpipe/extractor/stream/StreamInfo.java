/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor), which scrapes YouTube's pages.
 * The stand-in asks the local stand-in server (setting playtube.watch.root) for a video's streams
 * through the Downloader the app registers, and hands back what it lists.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamInfo {

    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<AudioStream> audioStreams = new ArrayList<>();

    /**
     * Reads the watch data of the video in a watch URL (...watch?v=ID). A video the server does
     * not know, or a page that is not its watch data, throws ExtractionException.
     */
    public static StreamInfo getInfo(String url) throws IOException, ExtractionException {
        // Only the v parameter is read, whatever the host, whereas the library's getInfo first
        // picks a streaming service by the whole URL and fails on URLs no service handles.
        Matcher id = Pattern.compile("[?&]v=([^&#]+)").matcher(url);
        if (!id.find()) {
            throw new ExtractionException("Not a watch URL: " + url);
        }
        String page = NewPipe.getDownloader().download(
                System.getProperty("playtube.watch.root", "https://www.youtube.com/") + "watch?v=" + id.group(1));
        StreamInfo info = new StreamInfo();
        try {
            JsonObject data = new JsonParser().parse(page).getAsJsonObject();
            if (!data.has("videoStreams")) {
                throw new ExtractionException(data.has("error") ? data.get("error").getAsString() : "Content not available");
            }
            for (JsonElement e : data.getAsJsonArray("videoStreams")) {
                JsonObject s = e.getAsJsonObject();
                info.videoStreams.add(new VideoStream(s.get("url").getAsString(),
                        MediaFormat.valueOf(s.get("format").getAsString()), s.get("resolution").getAsString()));
            }
            for (JsonElement e : data.getAsJsonArray("audioStreams")) {
                JsonObject s = e.getAsJsonObject();
                info.audioStreams.add(new AudioStream(s.get("url").getAsString(),
                        MediaFormat.valueOf(s.get("format").getAsString()), s.get("audioBitrate").getAsInt()));
            }
        } catch (RuntimeException e) {
            throw new ExtractionException("Could not parse the watch page", e);
        }
        return info;
    }

    /** The video streams. */
    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    /** The audio streams. */
    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }
}
