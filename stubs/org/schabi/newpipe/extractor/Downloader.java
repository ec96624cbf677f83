/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor), which scrapes YouTube's pages.
 * The stand-in asks the local stand-in server (setting playtube.watch.root) for a video's streams
 * through the Downloader the app registers, and hands back what it lists.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

import java.io.IOException;
import java.util.Map;

public interface Downloader {

    String download(String siteUrl, Map<String, String> customProperties) throws IOException, ReCaptchaException;

    String download(String siteUrl) throws IOException, ReCaptchaException;
}
