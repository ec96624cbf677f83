/*
 * Wraps the YouTube Data API client to search videos and fetch video details, turning responses
 * into id lists or VideoItem objects. search, searchRelated and fetchPopularVideos share one page
 * cursor: each call sends the saved nextPageToken, stores the new one, and sets lastPage when the
 * response has none. From then on those three return an empty list until resetPageToken is called.
 * Each request takes its key from APIKeyController, so a key must be loaded first. An IOException
 * is printed and turned into a null return, distinct from the empty list that marks the end of
 * paging.
 */
package com.raltator.sao;

import android.text.TextUtils;

import com.norledor.base.utils.LogUtils;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.raltator.entity.VideoItem;
import com.raltator.utils.YoutubeContentHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YoutubeConnector {

    /**
     * Built once per connector; its request initializer adds nothing, so the key is set on each
     * request instead.
     */
    private YouTube youTube;

    /**
     * Cursor shared by all paged methods; calling different queries on one instance without
     * resetPageToken sends one query's token with another.
     */
    private String nextPageToken;
    private boolean lastPage;


    public YoutubeConnector() {
        youTube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {

            @Override
            public void initialize(HttpRequest hr) throws IOException {
            }
        }).setRootUrl(System.getProperty("playtube.youtube.root", YouTube.DEFAULT_ROOT_URL)).setApplicationName("Video Player").build();
    }

    /**
     * Returns up to 10 video ids for the keywords, continuing from the saved token.
     */
    public List<String> search(String keywords) {
        if (lastPage) return new ArrayList<>();
        try {
            YouTube.Search.List search = youTube.search().list("id");
            search.setKey(APIKeyController.getInstance().getKey());
            search.setType("video");
            // The field mask requests only video ids and the token, which is all the loop below
            // reads.
            search.setFields("items(id/videoId),nextPageToken");
            search.setQ(keywords);
            search.setMaxResults(10L);

            // The first page sends no token; it is omitted whenever the saved token is null or
            // empty.
            if (!TextUtils.isEmpty(nextPageToken)) {
                search.setPageToken(nextPageToken);
            }
            SearchListResponse searchResponse = search.execute();
            List<SearchResult> searchResults = searchResponse.getItems();
            nextPageToken = searchResponse.getNextPageToken();
            // Example: a response with a next token stores it and keeps lastPage false; a response
            // without one sets lastPage, so the next call returns at once.
            lastPage = nextPageToken == null;

            List<String> list = new ArrayList<>();
            for (SearchResult result : searchResults) {
                list.add(result.getId().getVideoId());
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same paging as search, but for videos related to videoId and with no field mask.
     */
    public List<String> searchRelated(String videoId) {
        if (lastPage) return new ArrayList<>();
        try {
            YouTube.Search.List search = youTube.search().list("id");
            search.setKey(APIKeyController.getInstance().getKey());
            search.setType("video");
            search.setRelatedToVideoId(videoId);
            search.setMaxResults(10L);
            // Unlike search, the token is passed as is, even when it is null.
            search.setPageToken(nextPageToken);

            SearchListResponse searchResponse = search.execute();
            List<SearchResult> searchResults = searchResponse.getItems();
            nextPageToken = searchResponse.getNextPageToken();
            lastPage = nextPageToken == null;

            List<String> list = new ArrayList<>();
            for (SearchResult result : searchResults) {
                list.add(result.getId().getVideoId());
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pages through the most-popular chart for the given region code, 20 videos per page.
     */
    public List<VideoItem> fetchPopularVideos(String region) {
        if (lastPage) return new ArrayList<>();
        try {
            YouTube.Videos.List videos_list = youTube.videos().list("snippet, contentDetails,statistics");
            videos_list.setKey(APIKeyController.getInstance().getKey());
            videos_list.setChart("mostPopular");
            videos_list.setRegionCode(region);
            videos_list.setMaxResults(20L);
            videos_list.setPageToken(nextPageToken);
            VideoListResponse response = videos_list.execute();
            nextPageToken = response.getNextPageToken();
            lastPage = nextPageToken == null;
            List<Video> videoList = response.getItems();
            List<VideoItem> items = new ArrayList<>();

            // An item that fails to fill is still added with the fields set before the exception,
            // so the result has one item per returned video.
            for (int i = 0; i < videoList.size(); i++) {
                VideoItem item = new VideoItem();
                try {
                    fillVideoItem(item, videoList.get(i));
                    items.add(item);
                } catch (Exception e) {
                    LogUtils.info("Null Pointer at " + videoList.indexOf(videoList.get(i)));
                    items.add(item);
                }
            }
            return items;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Not paged: fetches details for all given ids in one request, joined by
     * YoutubeContentHelper.join, and neither reads nor changes the cursor.
     */
    public List<VideoItem> fetchVideosById(List<String> listId) {
        try {
            YouTube.Videos.List videos_list = youTube.videos().list("snippet,contentDetails,statistics");
            videos_list.setKey(APIKeyController.getInstance().getKey());
            videos_list.setId(YoutubeContentHelper.join(listId));
            VideoListResponse response = videos_list.execute();

            List<Video> videoList = response.getItems();
            List<VideoItem> items = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                VideoItem item = new VideoItem();
                try {
                    fillVideoItem(item, videoList.get(i));
                    items.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.info("Null Pointer at " + videoList.indexOf(videoList.get(i)));
                    items.add(item);
                }
            }
            return items;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies snippet, content details and statistics into item and returns the same object. Any
     * null link in these chains, such as an absent count before longValue, throws partway and
     * leaves the earlier fields set; the fetch methods catch this.
     */
    public static VideoItem fillVideoItem(VideoItem item, Video video) {
        item.setId(video.getId());

        item.setTitle(video.getSnippet().getTitle());
        item.setChannelName(video.getSnippet().getChannelTitle());
        item.setDescription(video.getSnippet().getDescription());

        item.setThumbnailUrl(video.getSnippet().getThumbnails().getMedium().getUrl());

        // Prefers the maxres thumbnail and falls back to high; if both are absent, getUrl throws.
        Thumbnail largeThumbnail = video.getSnippet().getThumbnails().getMaxres();
        if (largeThumbnail == null) {
            largeThumbnail = video.getSnippet().getThumbnails().getHigh();
        }
        item.setLargeThumbnail(largeThumbnail.getUrl());
        item.setDuration(YoutubeContentHelper.formatDuration(video.getContentDetails().getDuration()));
        item.setPublishDate(YoutubeContentHelper.formatDate(video.getSnippet().getPublishedAt()));
        item.setViewCount(video.getStatistics().getViewCount().longValue());
        item.setLikeCount(video.getStatistics().getLikeCount().longValue());
        item.setDisLikeCount(video.getStatistics().getDislikeCount().longValue());
        return item;
    }

    /**
     * Call before starting a new query so the next request begins at the first page and the paged
     * methods stop returning empty lists.
     */
    public void resetPageToken() {
        nextPageToken = null;
        lastPage = false;
    }
}
