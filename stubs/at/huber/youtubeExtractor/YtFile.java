/*
 * Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), which scrapes YouTube's
 * watch page. The stand-in reads the watch data of the local stand-in server (setting
 * playtube.watch.root) and lists its files by itag; an unknown video gives no files (null).
 */
package at.huber.youtubeExtractor;

public class YtFile {

    private final Format format;
    private final String url;

    YtFile(Format format, String url) {
        this.format = format;
        this.url = url;
    }

    /** The file's URL. */
    public String getUrl() {
        return url;
    }

    /** The file's format. */
    public Format getFormat() {
        return format;
    }
}
