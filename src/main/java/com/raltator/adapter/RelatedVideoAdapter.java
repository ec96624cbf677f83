/*
 * Lists related videos as rows showing title, thumbnail, channel and duration. A tap on a row
 * reports its adapter position and VideoItem to the listener passed to the constructor.
 * getLayoutId supplies the row layout, newViewHolder wraps each row in a MyViewHolder, and
 * bindData fills its views.
 */
package com.raltator.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.adapter.BaseViewHolder;
import com.norledor.base.adapter.OnItemClickListener;
import com.raltator.entity.VideoItem;
import com.raltator.utils.GlideLoader;

import java.util.List;

public class RelatedVideoAdapter extends BaseRecyclerViewAdapter<VideoItem> {
    /**
     * Fixed at construction and shared by every row's tap handler.
     */
    private OnItemClickListener<VideoItem> itemClickListener;

    public RelatedVideoAdapter(Activity activity, List<VideoItem> items, OnItemClickListener<VideoItem> listener) {
        super(activity, items);
        this.itemClickListener = listener;
    }

    @Override
    public BaseViewHolder<VideoItem> newViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_related_video;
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
                    // A tap on a row that fails isPositionValid is dropped, so getItem is only
                    // asked for a position that has passed that check.
                    if (isPositionValid())
                        itemClickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                }
            });
        }

        @Override
        protected void bindData(VideoItem videoItem) {
            bindVideo(videoItem);
        }


        /**
         * Sets all four views on every bind, so a recycled row shows nothing of its previous
         * video.
         */
        protected void bindVideo(VideoItem videoItem) {
            title.setText(videoItem.getTitle());
            GlideLoader.loadImage(activity, videoItem.getThumbnailUrl(), imageView);
            publisher.setText(videoItem.getChannelTitle());
            durationTextView.setText(videoItem.getDuration());
        }

    }
}
