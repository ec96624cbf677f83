/*
 * Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), which scrapes YouTube's
 * watch page. The stand-in reads the watch data of the local stand-in server (setting
 * playtube.watch.root) and lists its files by itag; an unknown video gives no files (null).
 */
package at.huber.youtubeExtractor;

public class Format {

    private final String ext;
    private final int height;
    private final int audioBitrate;

    Format(String ext, int height, int audioBitrate) {
        this.ext = ext;
        this.height = height;
        this.audioBitrate = audioBitrate;
    }

    /** The audio bitrate in kbit/s, -1 for a file without sound. */
    public int getAudioBitrate() {
        return audioBitrate;
    }

    /** The file extension, such as "mp4" or "m4a". */
    public String getExt() {
        return ext;
    }

    /** The video height, -1 for audio only. */
    public int getHeight() {
        return height;
    }
}
