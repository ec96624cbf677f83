/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor), which scrapes YouTube's pages.
 * The stand-in asks the local stand-in server (setting playtube.watch.root) for a video's streams
 * through the Downloader the app registers, and hands back what it lists.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class VideoStream extends Stream {

    private final String resolution;

    public VideoStream(String url, MediaFormat format, String resolution) {
        super(url, format);
        this.resolution = resolution;
    }

    /** The resolution, such as "144p". */
    public String getResolution() {
        return resolution;
    }
}
