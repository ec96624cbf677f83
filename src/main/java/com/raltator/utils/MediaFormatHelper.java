/*
 * Chooses one stream from extractor results: the best audio stream by average bitrate, the
 * highest-resolution video stream of one exact format, or the tallest YtFile with audio in a given
 * extension. The audio search yields an index that findAudioStream bounds-checks. The video and
 * YtFile searches sort their matches in descending order and take the first. Each public finder
 * returns null when nothing qualifies.
 */
package com.raltator.utils;

import android.util.SparseArray;

import at.huber.youtubeExtractor.YtFile;

import com.norledor.base.utils.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

public final class MediaFormatHelper {

    /**
     * Position in this list breaks bitrate ties, and a later entry wins: M4A beats WEBMA, which
     * beats MP3, and an unlisted format, with indexOf -1, loses to all three.
     */
    private final static List<MediaFormat> preferredFormats = Arrays.asList(
            MediaFormat.MP3, MediaFormat.WEBMA , MediaFormat.M4A);

    public static AudioStream findAudioStream(MediaFormat preFormat, List<AudioStream> streams)
    {
        int index = findBestAudioIndex(preFormat, streams);
        // A -1 from the search, meaning no stream, fails this check and becomes null.
        if (index >= 0 && index < streams.size()) {
            return streams.get(index);
        }
        return null;
    }

    private static int findBestAudioIndex(MediaFormat preFormat, List<AudioStream> streams)
    {
        int index = -1;

        if (streams == null) {
            return index;
        }

        // Runs at most twice. The first pass keeps only streams whose format equals preFormat. A
        // second pass, open to any format, runs only if preFormat was non-null and nothing
        // matched.
        for (boolean first = true; index == -1 && first == false || first; first = false) {
            AudioStream bestStream = null;
            for (int i = 0; i < streams.size(); i++) {
                final AudioStream stream = streams.get(i);
                // A stream replaces the current best only when it is strictly better, so among
                // equals the earliest is kept. Example: same-format bitrates 128, 160, 160 give
                // index 1.
                if ((preFormat == null || stream.getFormat() == preFormat) && (bestStream == null || compareAudioStreams(bestStream, stream, preferredFormats) < 0)) {
                    index = i;
                    bestStream = stream;
                }
            }
            // Example: preFormat M4A with only MP3 and WEBMA streams finds nothing in the first
            // pass, so preFormat is cleared and the second pass picks the best of both.
            if (index == -1 && preFormat == null) {
                break;
            } else {
                preFormat = null;
            }
        }
        return index;
    }

    private static int compareAudioStreams(AudioStream aStream, AudioStream bStream, List<MediaFormat> preferredFormats)
    {
        // A null a ranks lowest, even against another null; a null b ranks below any non-null a.
        if (aStream == null) {
            return -1;
        }

        if (bStream == null) {
            return 1;
        }

        // The average bitrate is compared first; the format list only breaks ties.
        if (aStream.getAverageBitrate() < bStream.getAverageBitrate()) {
            return -1;
        } else if (aStream.getAverageBitrate() > bStream.getAverageBitrate()) {
            return 1;
        }

        // Equal bitrates fall to the gap between list positions, so the same format, or two
        // unlisted formats, give 0.
        return preferredFormats.indexOf(aStream.getFormat()) - preferredFormats.indexOf(bStream.getFormat());
    }

    private static int compareResolutions(String r1, String r2) {
        // A label like "1080p60" has its trailing "0p60" replaced by "1" and its non-digits
        // stripped, giving 1081, so it ranks just above "1080p", which becomes 1080. A label with
        // no digits makes parseInt throw NumberFormatException.
        int res1 = Integer.parseInt( r1.replaceAll("0p\\d+$", "1").replaceAll("[^\\d.]", "") );
        int res2 = Integer.parseInt( r2.replaceAll("0p\\d+$", "1").replaceAll("[^\\d.]", "") );

        return res1 - res2;
    }

    private static int compareVideoStreams(VideoStream a, VideoStream b) {
        if (a == null) { return -1; }
        if (b == null) { return 1; }

        return compareResolutions(a.getResolution(), b.getResolution());
    }

    public static VideoStream findVideoStream(MediaFormat mediaFormat, List<VideoStream> streams)
    {
        List<VideoStream> foundStreams = new ArrayList<>();
        // streams must not be null; only streams whose format is exactly mediaFormat are kept, and
        // null comes back when none match.
        for (VideoStream stream : streams) {
            // MediaFormat values are compared by identity, so only the same constant matches.
            if (stream.getFormat() == mediaFormat) {
                foundStreams.add(stream);
            }
        }

        // The comparator swaps its arguments to sort by resolution in descending order; ties keep
        // list order because Collections.sort is stable.
        Collections.sort(foundStreams, new Comparator<VideoStream>() {
            public int compare(VideoStream o1, VideoStream o2) { return compareVideoStreamsDesc(o1, o2); }
            public int compareVideoStreamsDesc(VideoStream s1, VideoStream s2) {
                return compareVideoStreams(s2, s1);
            }
        });

        if (ListUtils.isNotEmpty(foundStreams)) {
            return foundStreams.get(0);
        } else {
            return null;
        }
    }

    public static YtFile findYtFile(String mediaFormat, SparseArray<YtFile> ytFiles)
    {
        List<YtFile> foundYtFiles = new ArrayList<>();
        // ytFiles must not be null.
        for (int i = 0; i < ytFiles.size(); i++) {
            final YtFile ytFile = ytFiles.valueAt(i);
            // Keeps entries whose extension equals mediaFormat ignoring case and whose audio
            // bitrate is positive; a null mediaFormat matches nothing.
            if (ytFile.getFormat().getExt().equalsIgnoreCase(mediaFormat)
                    && ytFile.getFormat().getAudioBitrate() > 0) {
                foundYtFiles.add(ytFile);
            }
        }

        Collections.sort(foundYtFiles, new Comparator<YtFile>() {
            public int compare(YtFile o1, YtFile o2) { return compareYtFilesDesc(o1, o2); }
            // Sorted by video height in descending order, so the first entry is the tallest.
            public int compareYtFilesDesc(YtFile y1, YtFile y2) { return y2.getFormat().getHeight() - y1.getFormat().getHeight(); }
        });

        if (foundYtFiles.size() > 0) {
            return foundYtFiles.get(0);
        } else {
            return null;
        }
    }
}
