package com.norledor.base.appconfig.country;

/**
 * The app config served by the config server, parsed with Gson. A key the server leaves out keeps
 * the default below.
 */
public class AppConfig {

    private String adsBannerId = "";
    private String adsFullScreenId = "";
    private boolean showRateDialog;
    private ParserServerConfig parserServerConfig = new ParserServerConfig();

    public String getAdsBannerId() {
        return adsBannerId;
    }

    public String getAdsFullScreenId() {
        return adsFullScreenId;
    }

    public boolean shouldShowRateDialog() {
        return showRateDialog;
    }

    public ParserServerConfig getParserServerConfig() {
        return parserServerConfig;
    }

    /**
     * Where the own stream server answers: the video id is appended to videoInfoUrl, and replaces
     * YOUTUBE_ID in audioUrlTemplate.
     */
    public static class ParserServerConfig {

        private String videoInfoUrl = "";
        private String audioUrlTemplate = "";

        public String getVideoInfoUrl() {
            return videoInfoUrl;
        }

        public String getAudioUrlTemplate() {
            return audioUrlTemplate;
        }
    }
}
