/*
 * Shows search results as rows with thumbnail, title, channel, view count, publish date and
 * duration. A tap on a row goes to the listener given to the constructor. The menu button opens a
 * popup that offers to add the video to a playlist or to download it, handing the row's VideoItem
 * to PlayTubeHelper or DownloadHelper. Row taps read the item at the current adapter position; the
 * menu reads it at the position recorded when the menu was opened.
 */
package com.raltator.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.adapter.BaseViewHolder;
import com.norledor.base.adapter.OnItemClickListener;
import com.raltator.controller.DownloadHelper;
import com.raltator.controller.PlayTubeHelper;
import com.raltator.entity.VideoItem;
import com.raltator.utils.GlideLoader;
import com.raltator.utils.MyConstants;

import java.util.List;

public class SearchVideoAdapter extends BaseRecyclerViewAdapter<VideoItem> {

    /**
     * Fixed at construction and shared by every row's tap handler.
     */
    private OnItemClickListener<VideoItem> itemClickListener;

    public SearchVideoAdapter(Activity context, List<VideoItem> videoItemList, OnItemClickListener<VideoItem> listener) {
        super(context, videoItemList);
        this.itemClickListener = listener;
    }

    @Override
    public BaseViewHolder<VideoItem> newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_hot_video;
    }

    public class ViewHolder extends BaseViewHolder<VideoItem> {

        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.textView)
        TextView title, channelName, durationTextView, publishDate, viewCount;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a row that fails isPositionValid is ignored.
                    if (isPositionValid())
                        itemClickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                }
            });
        }

        @Override
        protected void bindData(VideoItem videoItem) {
            bindVideo(videoItem);
        }

        protected void bindVideo(VideoItem video) {
            GlideLoader.loadImage(activity, video.getThumbnailUrl(), imageView);
            title.setText(video.getTitle());
            channelName.setText(video.getChannelTitle());
            // The text is the count formatted by MyConstants.countFormat, then a space, then the
            // localized views string.
            viewCount.setText(MyConstants.countFormat.format(video.getViewCount()) + " " + activity.getString(R.string.views));
            publishDate.setText(video.getPublishDate());
            // All six views are set on every bind, so a recycled row keeps nothing from its
            // previous video.
            durationTextView.setText(video.getDuration());
        }

        @OnClick(R.id.menuBtn)
        public void onClick(View view) {
            // Taken once when the menu opens. The menu handler uses this value, not the row's
            // position at the moment an item is picked.
            final int position = getAdapterPosition();
            PopupMenu popup = new PopupMenu(activity, view);
            // The menu resource must define item_add_playlist and item_download for the switch
            // below to act on them.
            popup.inflate(R.menu.item_search_option);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning true marks the click as handled; any other item id returns false,
                    // so the menu treats it as unhandled.
                    switch (item.getItemId()) {
                        case R.id.item_add_playlist:
                            PlayTubeHelper.showAddToPlaylistDialog(activity, getItem(position));
                            return true;
                        case R.id.item_download:
                            DownloadHelper.showDownloadChoice(activity, getItem(position));
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popup.show();
        }
    }
}
