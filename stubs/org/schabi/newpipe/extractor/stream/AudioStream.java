/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor), which scrapes YouTube's pages.
 * The stand-in asks the local stand-in server (setting playtube.watch.root) for a video's streams
 * through the Downloader the app registers, and hands back what it lists.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class AudioStream extends Stream {

    private final int averageBitrate;

    public AudioStream(String url, MediaFormat format, int averageBitrate) {
        super(url, format);
        this.averageBitrate = averageBitrate;
    }

    /** The average bitrate in kbit/s. */
    public int getAverageBitrate() {
        return averageBitrate;
    }
}
