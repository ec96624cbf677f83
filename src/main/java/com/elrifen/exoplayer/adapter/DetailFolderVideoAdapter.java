/*
 * Lists the videos of one folder in a RecyclerView through BaseRecyclerViewAdapter, which gets the
 * row layout id and holder creation from this class. Row taps report position and item to the
 * VideoItemClickListener. The row's menu button opens a popup offering delete or detail. Delete
 * asks for confirmation, removes the file on a worker thread and passes the item to onVideoClick.
 * Detail shows a dialog filled from the item and the file's size on disk.
 */
package com.elrifen.exoplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.norledor.base.R;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.adapter.BaseViewHolder;
import com.norledor.base.adapter.OnItemClickListener;
import com.norledor.base.utils.LogUtils;
import com.raltator.entity.VideoItem;
import com.raltator.utils.GlideLoader;
import com.raltator.utils.Utils;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DetailFolderVideoAdapter extends BaseRecyclerViewAdapter<VideoItem> {

  /**
   * Receives both row taps (onItemClick) and deletions (onVideoClick); it is stored without a null
   * check and both paths call it.
   */
  private VideoItemClickListener itemClickListener;

  public DetailFolderVideoAdapter(Activity activity, List<VideoItem> data,
      VideoItemClickListener itemClickListener) {
    super(activity, data);
    this.itemClickListener = itemClickListener;
  }

  @Override public BaseViewHolder<VideoItem> newViewHolder(View view) {
    return new  ViewHolder(view);
  }

  @SuppressLint("SetTextI18n")
  private void showVideoDetail(Activity context, VideoItem item) {
    MaterialDialog dialog = new MaterialDialog.Builder(context)
        .title(com.alfredplayer.playtube.R.string.details)
        .customView(com.alfredplayer.playtube.R.layout.dialog_video_detail, true)
        .positiveText(com.norledor.base.R.string.ok)
        .build();
    TextView title = dialog.getCustomView().findViewById(com.norledor.searchview.R.id.title);
    TextView size = dialog.getCustomView().findViewById(com.alfredplayer.playtube.R.id.size);
    TextView resolution = dialog.getCustomView().findViewById(com.alfredplayer.playtube.R.id.resolution);
    TextView duration = dialog.getCustomView().findViewById(com.alfredplayer.playtube.R.id.duration);
    TextView filePath = dialog.getCustomView().findViewById(com.alfredplayer.playtube.R.id.filePath);
    title.setText(item.getDisplayName());
    resolution.setText(item.getDescription());
    duration.setText(item.getDuration());
    filePath.setText(item.getPath());
    // Size is read from disk, not from the item, and File.length gives 0 for a missing file.
    // Integer division truncates, so 5,500,000 bytes / 1,048,576 shows as 5 MB.
    File file = new File(item.getPath());
    long byteSize = file.length();
    size.setText((byteSize / FileUtils.ONE_MB) + " MB");
    dialog.show();
  }

  /**
   * Nothing happens unless the user picks yes; the callback then starts a thread so the file work
   * and media scan run off the UI thread.
   */
  private void deleteVideo(Context context, VideoItem item) {
    new MaterialDialog.Builder(context)
        .title(context.getString(com.alfredplayer.playtube.R.string.delete_video))
        .cancelable(true)
        .content(item.getTitle())
        .positiveText(context.getString(com.norledor.base.R.string.yes))
        .negativeText(context.getString(com.norledor.base.R.string.no))
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(MaterialDialog dialog, DialogAction which) {
            new Thread(new Runnable() {
              @Override public void run() {
                // Delete, rescan and callback happen only when the path is non-empty and the file
                // exists at that moment. Otherwise the thread ends silently. onVideoClick is
                // invoked on this worker thread, not the UI thread.
                if (!TextUtils.isEmpty(item.getPath())) {
                  File file = new File(item.getPath());
                  if (file.exists()) {
                    file.delete();
                    LogUtils.debug("delete video in sdcard: " + item.getTitle());
                    Utils.scanAndDeleteFile(context, item.getPath());
                    itemClickListener.onVideoClick(item);
                  }
                }
              }
            }).start();
          }
        })
        .show();
  }

  @Override public int getLayoutId() {
    return com.alfredplayer.playtube.R.layout.item_local_video;
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(com.alfredplayer.playtube.R.id.imageView) ImageView imageView;

    @BindView(com.alfredplayer.playtube.R.id.video_duration) TextView videoDuration;

    @BindView(com.alfredplayer.playtube.R.id.textView) TextView title;

    public ViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The position is re-read at tap time rather than captured at bind time, and the tap is
          // ignored unless isPositionValid holds.
          if (isPositionValid()) {
            itemClickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
          }
        }
      });
    }

    /**
     * The base class hands the item over as Object; the cast relies on this adapter's data being
     * VideoItem.
     */
    @Override protected void bindData(Object object) {
      bindVideoItem((VideoItem) object);
    }

    protected void bindVideoItem(VideoItem item) {
      GlideLoader.loadImage(activity, item.getThumbnail(), imageView);
      title.setText(item.getDisplayName());
      videoDuration.setText(item.getDuration());
    }

    @OnClick(com.alfredplayer.playtube.R.id.menuBtn) public void onClick(View view) {
      if (isPositionValid()) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.inflate(com.alfredplayer.playtube.R.menu.item_local_video_option);
        // The item is captured when the menu opens, so the chosen action applies to it even if the
        // list shifts before the user picks.
        final VideoItem item = getItem(getAdapterPosition());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
          @Override public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
              case com.alfredplayer.playtube.R.id.item_delete:
                deleteVideo(activity, item);
                return true;
              case com.alfredplayer.playtube.R.id.item_detail:
                showVideoDetail(activity, item);
                return true;
              // Menu ids other than delete and detail return false, leaving the click unhandled.
              default:
                return false;
            }
          }
        });
        popupMenu.show();
      }
    }
  }

  /**
   * onItemClick comes from OnItemClickListener; onVideoClick is called after a video file has been
   * deleted.
   */
  public interface VideoItemClickListener extends OnItemClickListener<VideoItem> {
    void onVideoClick(VideoItem item);
  }
}
