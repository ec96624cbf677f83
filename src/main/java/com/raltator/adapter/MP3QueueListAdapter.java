/*
 * Lists the tracks of an audio play queue and highlights one of them. selectedPosition holds the
 * highlighted index. setSelectedPosition stores a new index and redraws every row. Each bind
 * compares the holder's adapter position with getSelectedPosition to choose either the accent
 * colors or the plain colors. Row taps go to the listener given to the constructor.
 */
package com.raltator.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.adapter.BaseViewHolder;
import com.norledor.base.adapter.OnItemClickListener;
import com.mikepenz.iconics.view.IconicsImageView;
import com.raltator.entity.MediaEntity;
import com.raltator.utils.GlideLoader;
import com.raltator.utils.TimeUtil;

import java.util.List;

public class MP3QueueListAdapter extends BaseRecyclerViewAdapter<MediaEntity> {
  /**
   * -1 is the starting value, used before any track has been selected.
   */
  private int selectedPosition = -1;
  private OnItemClickListener<MediaEntity> itemClickListener;

  public MP3QueueListAdapter(Activity activity, List<MediaEntity> items,
      OnItemClickListener<MediaEntity> itemClickListener) {
    super(activity, items);
    this.itemClickListener = itemClickListener;
  }

  @Override public BaseViewHolder<MediaEntity> newViewHolder(View view) {
    return new ViewHolder(view);
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    // A full refresh repaints both the previously selected row and the newly selected one, since
    // the old index is overwritten here and not kept.
    notifyDataSetChanged();
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  @Override public int getLayoutId() {
    return R.layout.item_mp3_queue_track;
  }

  public class ViewHolder extends BaseViewHolder<MediaEntity> {
    @BindView(R.id.trackImage) ImageView trackImage;
    @BindView(R.id.songName) TextView songName;
    @BindView(R.id.durationTextView) TextView durationTextView;
    @BindView(R.id.durationIcon) IconicsImageView durationIcon;

    @Override public void bindData(MediaEntity data) {
      bind(data);
    }

    public ViewHolder(View itemView) {
      super(itemView);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (isPositionValid()) {
            itemClickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
          }
        }
      });
    }

    public void bind(MediaEntity track) {
      // A null track leaves the row's views as they were from their last binding.
      if (track == null) return;

      songName.setText(track.getTitle());
      GlideLoader.loadImageCropped(activity, track.getThumbnailUrl(), trackImage);
      // formatDuration is given the track's length in milliseconds.
      durationTextView.setText(TimeUtil.formatDuration(track.getDurationMillis()));
      // Colors are set in both branches because holders are recycled; a row that was once selected
      // must be repainted with the plain colors. For example, after setSelectedPosition(3), only
      // the row at adapter position 3 takes main_color.
      if (getAdapterPosition() == getSelectedPosition()) {
        songName.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
        durationTextView.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
        //noinspection ResourceAsColor
        durationIcon.getIcon().color(ContextCompat.getColor(activity, R.color.main_color));
      } else {
        songName.setTextColor(ContextCompat.getColor(activity, R.color.white));
        durationTextView.setTextColor(ContextCompat.getColor(activity, R.color.grey_400));
        //noinspection ResourceAsColor
        durationIcon.getIcon().color(ContextCompat.getColor(activity, R.color.grey_400));
      }
    }
  }
}
