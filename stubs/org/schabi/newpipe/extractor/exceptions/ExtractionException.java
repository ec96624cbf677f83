/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor), which scrapes YouTube's pages.
 * The stand-in asks the local stand-in server (setting playtube.watch.root) for a video's streams
 * through the Downloader the app registers, and hands back what it lists.
 */
package org.schabi.newpipe.extractor.exceptions;

/**
 * Has no constructor taking only a cause, unlike the library's ExtractionException.
 */
public class ExtractionException extends Exception {

    public ExtractionException(String message) {
        super(message);
    }

    public ExtractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
