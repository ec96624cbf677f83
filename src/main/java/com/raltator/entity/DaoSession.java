package com.raltator.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each with its own copy of the config and the session's identity
 * scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final VideoItemDao videoItemDao;
    private final VideoPlaylistDao videoPlaylistDao;
    private final PlaylistDao playlistDao;
    private final DownloadItemDao downloadItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        videoItemDao = new VideoItemDao(config(daoConfigMap, VideoItemDao.class, type), this);
        videoPlaylistDao = new VideoPlaylistDao(config(daoConfigMap, VideoPlaylistDao.class, type), this);
        playlistDao = new PlaylistDao(config(daoConfigMap, PlaylistDao.class, type), this);
        downloadItemDao = new DownloadItemDao(config(daoConfigMap, DownloadItemDao.class, type), this);

        registerDao(VideoItem.class, videoItemDao);
        registerDao(VideoPlaylist.class, videoPlaylistDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(DownloadItem.class, downloadItemDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public VideoItemDao getVideoItemDao() {
        return videoItemDao;
    }

    public VideoPlaylistDao getVideoPlaylistDao() {
        return videoPlaylistDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public DownloadItemDao getDownloadItemDao() {
        return downloadItemDao;
    }
}
