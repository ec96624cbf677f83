/*
 * Runs one download from request to finished file. A VideoItem becomes a DownloadItem record,
 * which is checked against downloads already active and saved as pending. An MP4 or MP3 parser
 * then resolves the stream URL, and the file is fetched with FileDownloader into the video or MP3
 * folder. Each stage stores the item's status through the DAO and broadcasts it via
 * DownloadHelper, using 1 for pending, 2 for downloading, 3 for completed and 4 for error, with 0
 * also counted as active. Each startDownload call builds a new controller, so parser and
 * downloadItem hold per-download state shared by all the callbacks.
 */
package com.raltator.controller;

import android.content.Context;

import com.norledor.base.utils.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.raltator.controller.parser.MP3Parser;
import com.raltator.controller.parser.MP4Parser;
import com.raltator.controller.parser.Parser;
import com.raltator.entity.DownloadItem;
import com.raltator.entity.DownloadItemDao;
import com.raltator.entity.VideoItem;
import com.raltator.utils.DownloadUtil;
import com.raltator.utils.Utils;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DownloadController {

    /**
     * Set in prepareDownload before startParsing runs; its concrete class also decides the file
     * extension in startFileDownload.
     */
    private Parser parser;
    /**
     * Every callback below changes this same object, and it is the object saved and broadcast at
     * each stage.
     */
    private DownloadItem downloadItem;
    private Context context = FileDownloadHelper.getAppContext();
    /**
     * The controller is constructed inside the io action, so if no DatabaseHelper exists yet it is
     * built on that background thread.
     */
    private DownloadItemDao downloadItemDao = DatabaseHelper.getInstance(context).getDaoSession().getDownloadItemDao();

    /**
     * Returns at once; the duplicate check, database writes and parsing all run on an RxJava io
     * thread. A type of 0 means video and any other value means audio.
     */
    public static void startDownload(final VideoItem videoItem, final int type) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                new DownloadController().prepareDownload(videoItem, type);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();//to start the work
    }

    private void prepareDownload(VideoItem item, int type) {
        downloadItem = new DownloadItem(item, type);

        // Stops when a record with the same primary key is already pending or downloading, so a
        // repeated request does not start a second transfer.
        if (isDownloading(downloadItem)) {
            return;
        }

        // status 1: pending
        downloadItem.setDownloadStatus(1);
        // A non-zero timestamp already on the item is kept; otherwise the request time is
        // recorded.
        if (downloadItem.getTimeStamp() == 0) {
            downloadItem.setTimeStamp(System.currentTimeMillis());
        }
        // insertOrReplace lets a finished or failed record with the same key be overwritten by the
        // new pending state.
        downloadItemDao.insertOrReplace(downloadItem); //update database
        DownloadHelper.updateDownloadStatus(context, downloadItem, 1);

        // type 0: video, otherwise audio
        if (type == 0) {
            parser = new MP4Parser(item, 3);
        } else {
            parser = new MP3Parser(item, 3);
        }

        startParsing();
    }

    private void startParsing() {
        // The URL lookup runs on io and is resubscribed up to two more times on error, which makes
        // three attempts in all. Results arrive on the computation pool, so the handlers below
        // touch the DAO off the main thread.
        parser.getStreamUrl(context)
                .subscribeOn(Schedulers.io())
                .retry(2L)
                .observeOn(Schedulers.computation())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onNext(String url) {
                        // Each emitted value is treated as a stream URL; each emission starts its
                        // own file download.
                        onParsedUrl(url);
                    }

                    public void onParsedUrl(String url) {
                        startFileDownload(url);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only after the retries are used up: the item is marked as
                        // failed, its path is cleared, the record is saved, and a broadcast is
                        // sent with progress 100.
                        e.printStackTrace();
                        // status 4: error
                        downloadItem.setDownloadStatus(4);
                        downloadItem.setLocalPath("");
                        downloadItemDao.update(downloadItem);
                        DownloadHelper.updateDownloadState(context, downloadItem, 100, 4);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startFileDownload(String url) {
        String fileName;
        String filePath;
        // The extension comes from the parser class. For example, the title "Song" with id "abc"
        // and an MP3 parser gives "Song-abc.mp3" before sanitizing.
        fileName = (parser instanceof MP3Parser) ? "mp3" : "mp4";
        fileName = Utils.sanitizeFileName(downloadItem.getTitle() + "-" + downloadItem.getId() + "." + fileName);

        // The folder is chosen from the item's stored type field, while the extension above comes
        // from the parser.
        if (downloadItem.getItemType() == 0) {
            filePath = DownloadUtil.getVideoFolder() + File.separator + fileName;
        } else {
            filePath = DownloadUtil.getMp3Folder() + File.separator + fileName;
        }
        downloadItem.setFileName(fileName);
        downloadItem.setLocalPath(filePath);
        // Saved before the transfer starts, so the record already holds the target path while the
        // download runs.
        downloadItemDao.update(downloadItem);
        // An effectively final copy is needed because the anonymous listener reads it in
        // completed.
        final String path = filePath;
        FileDownloader.getImpl()
                .create(url)
                .setPath(filePath)
                .setAutoRetryTimes(2)
                .setForceReDownload(true)
                .setCallbackProgressMinInterval(1000)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue
                            , int soFarBytes, int totalBytes) {
                        // Kept only in memory here; it is stored at the next DAO update, in
                        // completed.
                        downloadItem.setFileSize(totalBytes);
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int sofarBytes, int totalBytes) {
                        downloadItem.setDownloadStatus(1);
                        // The library's task id is put on the record and written to the database
                        // with the next update.
                        downloadItem.setDownloadTaskId(task.getId());
                        downloadItem.setFileSize(totalBytes);
                        DownloadHelper.updateDownloadState(context, downloadItem, 0, 1);
                    }


                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // status 3: completed
                        downloadItem.setDownloadStatus(3);
                        // The size is read from the bytes on disk.
                        downloadItem.setFileSize(new File(path).length());
                        downloadItemDao.update(downloadItem);
                        DownloadHelper.updateDownloadState(context, downloadItem, 100, 3);

                        Utils.scanFile(context, path);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The float cast stops integer division from truncating to 0. For example,
                        // 512 of 2048 bytes gives 0.25 * 100 = 25.
                        int percent = (int) (((float) soFarBytes / totalBytes) * 100);
                        LogUtils.debug(task.getFilename() + " " + percent);

                        // status 2: downloading
                        DownloadHelper.updateDownloadState(context, downloadItem, percent, 2);

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                        LogUtils.debug("Error");
                        e.printStackTrace();
                        // A failed transfer resolves the stream URL again and starts a new
                        // download with it, leaving the stored status as it is.
                        startParsing();
                    }
                }).start();
    }

    /**
     * detachAll clears the DAO's cached entities so that load reads the current row, not an object
     * held in memory from an earlier load.
     */
    private boolean isDownloading(DownloadItem item) {
        downloadItemDao.detachAll();
        DownloadItem existedItem = downloadItemDao.load(item.getIdPrimaryKey());

        // Statuses 0, 1 and 2 count as active. Status 3 or 4, or no row at all, allows a new
        // download.
        if (existedItem != null
                && (existedItem.getDownloadStatus() == 1
                ||
                existedItem.getDownloadStatus() == 0
                ||
                existedItem.getDownloadStatus() == 2)) {
            LogUtils.debug("Cannot download this video because this video is downloading");
            LogUtils.debug("status: " + existedItem.getDownloadStatus());

            return true;
        }

        return false;
    }
}
