/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor), which scrapes YouTube's pages.
 * The stand-in asks the local stand-in server (setting playtube.watch.root) for a video's streams
 * through the Downloader the app registers, and hands back what it lists.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public abstract class Stream {

    private final String url;
    private final MediaFormat format;

    public Stream(String url, MediaFormat format) {
        this.url = url;
        this.format = format;
    }

    /** The stream's URL. */
    public String getUrl() {
        return url;
    }

    /** The stream's format. */
    public MediaFormat getFormat() {
        return format;
    }
}
