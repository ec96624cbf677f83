/*
 * Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), which scrapes YouTube's
 * watch page. The stand-in reads the watch data of the local stand-in server (setting
 * playtube.watch.root) and lists its files by itag; an unknown video gives no files (null).
 */
package at.huber.youtubeExtractor;

/**
 * Empty here, unlike the library's VideoMeta, which holds the video's title, author and length.
 */
public class VideoMeta {
}
