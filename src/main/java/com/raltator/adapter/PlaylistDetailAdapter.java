/*
 * Shows the videos of one saved playlist and lets the user remove a video from it. Each row shows
 * the title, thumbnail, channel and duration of its VideoItem. A tap on the row goes to the
 * listener set through setOnItemClickListener. The remove button passes the item to removeItem at
 * once. Then, on a new background thread, it deletes the link between that video and the
 * playlistId given to the constructor and sends a local ACTION_RELOAD_PLAYLIST broadcast.
 */
package com.raltator.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.adapter.BaseViewHolder;
import com.norledor.base.adapter.OnItemClickListener;
import com.raltator.controller.DatabaseHelper;
import com.raltator.entity.VideoItem;
import com.raltator.entity.VideoPlaylistDao;
import com.raltator.utils.GlideLoader;

import java.util.List;

public class PlaylistDetailAdapter extends BaseRecyclerViewAdapter<VideoItem> {
    /**
     * May be replaced at any time; each row reads the current value when it is tapped.
     */
    private OnItemClickListener<VideoItem> itemClickListener;


    /**
     * The playlist whose link rows deleteFromPlaylist removes; it is fixed for the life of the
     * adapter.
     */
    private long playlistId;

    public PlaylistDetailAdapter(Activity activity, long playlistId, List<VideoItem> items) {
        super(activity, items);
        this.playlistId = playlistId;
    }

    @Override
    public BaseViewHolder<VideoItem> newViewHolder(View itemView) {
        return new MyViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener<VideoItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_playlist_detail;
    }

    class MyViewHolder extends BaseViewHolder<VideoItem> {
        @BindView(R.id.title)
        TextView title, publisher, durationTextView;
        @BindView(R.id.imageView)
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A listener must be set through setOnItemClickListener before any row can be
                    // clicked; a row that fails isPositionValid ignores the tap.
                    if (isPositionValid())
                        itemClickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                }
            });
        }

        @Override
        protected void bindData(VideoItem videoItem) {
            bindVideo(videoItem);
        }

        @OnClick(R.id.removeBtn)
        protected void removeVideoClicked() {
            // A row already leaving the list has no position, so a repeated tap on it is ignored.
            if (!isPositionValid()) return;
            // The item is read before removeItem, so the background thread still holds its id
            // after the row is gone.
            final VideoItem video = getItem(getAdapterPosition());
            removeItem(video);
            // The database delete runs off the UI thread; listeners reload the playlist afterwards
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The delete and the broadcast run in this order on the same thread, so
                    // receivers reload only after the link row is gone. If the delete throws, the
                    // broadcast is never sent.
                    deleteFromPlaylist(video.getId(), playlistId);
                    // LocalBroadcastManager delivers the intent only to receivers registered in
                    // this app's process.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
                }
            }).start();
        }

        /**
         * Sets all four views on every bind, so a recycled holder keeps no text from its previous
         * video.
         */
        protected void bindVideo(VideoItem videoItem) {
            title.setText(videoItem.getTitle());
            GlideLoader.loadImage(activity, videoItem.getThumbnailUrl(), imageView);
            publisher.setText(videoItem.getChannelTitle());
            durationTextView.setText(videoItem.getDuration());
        }

    }

    // Deletes the rows linking the given video to the given playlist
    public void deleteFromPlaylist(String videoId, long playlistId) {
        // Matches on both videoId and playlistId, so the same video stays in any other playlist.
        // If no row matches, nothing is deleted. executeDeleteWithoutDetachingEntities leaves
        // entity objects already cached in the session as they are.
        DatabaseHelper.getInstance(activity).getDaoSession().getVideoPlaylistDao().queryBuilder().where(
                VideoPlaylistDao.Properties.videoId.eq(videoId),
                VideoPlaylistDao.Properties.playlistId.eq(playlistId)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
