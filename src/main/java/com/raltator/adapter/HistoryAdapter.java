/*
 * Shows the watch history as a list of VideoItem rows, each with thumbnail, title, channel,
 * formatted view count, publish date and an optional duration. A tap on a row goes to the listener
 * passed in. Each row's popup menu deletes one entry, clears all entries after a confirmation
 * dialog, or opens the add-to-playlist dialog. A removal updates the adapter's list at once and
 * then deletes from the database on a new background thread, through the DAO taken from the shared
 * session at construction.
 */
package com.raltator.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.adapter.BaseViewHolder;
import com.norledor.base.adapter.OnItemClickListener;
import com.raltator.controller.DatabaseHelper;
import com.raltator.controller.PlayTubeHelper;
import com.raltator.entity.VideoItem;
import com.raltator.entity.VideoItemDao;
import com.raltator.utils.GlideLoader;
import com.raltator.utils.MyConstants;

import java.util.List;

public class HistoryAdapter extends BaseRecyclerViewAdapter<VideoItem> {
  private VideoItemDao videoItemDao;
  private OnItemClickListener<VideoItem> itemClickListener;

  public HistoryAdapter(Activity activity, List<VideoItem> items,
      OnItemClickListener<VideoItem> listener) {
    super(activity, items);
    // The DAO comes from the process-wide DatabaseHelper instance, so the deletes from every
    // holder go through this one object.
    videoItemDao = DatabaseHelper.getInstance(activity).getDaoSession().getVideoItemDao();
    this.itemClickListener = listener;
  }

  /**
   * The base adapter calls this for each new row view inflated from getLayoutId's layout.
   */
  @Override public BaseViewHolder<VideoItem> newViewHolder(View view) {
    return new MyViewHolder(view);
  }

  @Override public int getLayoutId() {
    return R.layout.item_history;
  }

  protected class MyViewHolder extends BaseViewHolder<VideoItem> {
    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.textView) TextView title;
    @BindView(R.id.channelName) TextView channelName;
    @BindView(R.id.video_dutation_text) TextView durationTextView;
    @BindView(R.id.video_duration) View durationLayout;
    @BindView(R.id.publishDate) TextView publishDate;
    @BindView(R.id.viewCount) TextView viewCount;
    @BindView(R.id.popup_button) View popupButton;

    @Override protected void bindData(VideoItem item) {
      bindVideo(item);
    }

    public MyViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Forwards each tap on a row that passes isPositionValid to the listener given to the
          // constructor, so that listener must not be null.
          if (isPositionValid())
            itemClickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
        }
      });
    }

    /**
     * Holders are reused, so every field is set here, and both branches of the duration check set
     * visibility; otherwise a recycled row would keep the previous video's state.
     */
    protected void bindVideo(VideoItem video) {
      GlideLoader.loadImage(activity, video.getThumbnail(), imageView);
      title.setText(video.getTitle());
      channelName.setText(video.getChannelName());
      // The count passes through the shared countFormat, and a space and the localized views label
      // are appended.
      viewCount.setText(MyConstants.countFormat.format(video.getViewCount())
          + " " + activity.getString(R.string.views));
      publishDate.setText(video.getPublishDate());
      String duration = video.getDuration();
      // An empty or null duration hides the whole duration box instead of showing an empty label.
      if(TextUtils.isEmpty(duration)) {
        durationLayout.setVisibility(View.GONE);
      } else {
        durationLayout.setVisibility(View.VISIBLE);
        durationTextView.setText(duration);
      }
    }

    @OnClick(R.id.popup_button)
    protected void showPopupMenu() {
      // A row already leaving the list has no position for the menu's entries to act on.
      if (!isPositionValid()) return;
      PopupMenu popupMenu = new PopupMenu(activity, popupButton);
      popupMenu.inflate(R.menu.menu_history_item);
      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem item) {
          switch (item.getItemId()) {
            // The adapter position is read when the entry is tapped, not when the menu was opened.
            case R.id.item_delete:
              deleteItem(getItem(getAdapterPosition()));
              return true;

            // Clearing waits for the positive button; dismissing the dialog leaves the history
            // untouched.
            case R.id.item_delete_all:
              new MaterialDialog.Builder(activity)
                  .title(activity.getString(R.string.clear_all_history))
                  .content(activity.getString(R.string.delete_playlist))
                  .positiveText(activity.getString(com.norledor.base.R.string.yes))
                  .negativeText(activity.getString(com.norledor.base.R.string.no))
                  .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override public void onClick(MaterialDialog dialog,
                            DialogAction which) {
                          clearAllHistory();
                        }
                      }
                  ).show();
              return true;

            case R.id.item_add_playlist:
              PlayTubeHelper.showAddToPlaylistDialog(activity, getItem(getAdapterPosition()));
              return true;

          }
          // Returning false leaves any other menu entry unhandled.
          return false;
        }
      });
      popupMenu.show();
    }

    /**
     * The row leaves the list before the database delete starts, and the delete is not awaited, so
     * the UI never waits on the database.
     */
    private void deleteItem(final VideoItem item) {
      removeItem(item);
      new Thread(new Runnable() {
        @Override public void run() {
          videoItemDao.delete(item);
        }
      }).start();
    }

    /**
     * clearItems empties the in-memory list, and deleteAll removes every row of the VideoItem
     * table, not only the ones currently shown.
     */
    private void clearAllHistory() {
      clearItems();
      new Thread(new Runnable() {
        @Override public void run() {
          videoItemDao.deleteAll();
        }
      }).start();
    }
  }
}
