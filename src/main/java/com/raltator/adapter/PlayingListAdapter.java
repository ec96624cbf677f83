/*
 * Lists the videos of the current playing list as cards and tints the card at selectedPosition. A
 * tap on a card passes its position and item to the listener from the constructor.
 * setSelectedPosition only stores the index, so the new tint appears when rows are next bound, for
 * example after the caller notifies the adapter.
 */
package com.raltator.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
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

public class PlayingListAdapter extends BaseRecyclerViewAdapter<VideoItem> {
  /**
   * -1 means no card is selected; bind tests for it explicitly before comparing positions.
   */
  private int selectedPosition = -1;
  private OnItemClickListener<VideoItem> itemClickListener;

  public PlayingListAdapter(Activity activity, List<VideoItem> items,
      OnItemClickListener<VideoItem> itemClickListener) {
    super(activity, items);
    this.itemClickListener = itemClickListener;
  }

  @Override public BaseViewHolder<VideoItem> newViewHolder(View view) {
    return new MyViewHolder(view);
  }

  public void setSelectedPosition(int selectedPosition) {
    // No refresh is triggered here; already bound cards keep their old background until rebound.
    this.selectedPosition = selectedPosition;
  }

  @Override public int getLayoutId() {
    return R.layout.item_related_video;
  }

  class MyViewHolder extends BaseViewHolder<VideoItem> {
    @BindView(R.id.title) TextView title;
    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.publisher) TextView publisher;
    @BindView(R.id.video_dutation_text) TextView durationTextView;
    @BindView(R.id.card_view) CardView cardView;

    @Override protected void bindData(VideoItem data) {
      bind(data);
    }

    public MyViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (isPositionValid()) {
            itemClickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
          }
        }
      });
    }

    protected void bind(VideoItem video) {
      // A null video leaves the card's views unchanged from their previous binding.
      if (video == null) return;

      title.setText(video.getTitle());
      GlideLoader.loadImage(activity, video.getThumbnail(), imageView);
      publisher.setText(video.getChannelName());
      // The duration string is shown as is, so an empty one leaves the label blank but visible.
      durationTextView.setText(video.getDuration());

      // With selectedPosition 2, only the card at adapter position 2 gets the cyan background.
      // Every other card is reset to white, so reused cards lose an old tint.
      if (selectedPosition != -1 && selectedPosition == getAdapterPosition()) {
        //noinspection ResourceAsColor
        cardView.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.cyan_100));
      } else {
        //noinspection ResourceAsColor
        cardView.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.white));
      }
    }
  }
}
