/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor), which scrapes YouTube's pages.
 * The stand-in asks the local stand-in server (setting playtube.watch.root) for a video's streams
 * through the Downloader the app registers, and hands back what it lists.
 */
package org.schabi.newpipe.extractor;

public class NewPipe {

    private static Downloader downloader;

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }
}
