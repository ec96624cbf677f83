/*
 * Lists video folders in a RecyclerView via BaseRecyclerViewAdapter, showing each folder's
 * thumbnail, name and number of videos. The listener is set after construction through
 * setClickListener. Row taps go to its onItemClick with position and folder. Confirming the delete
 * entry of a row's popup menu passes the folder to onFolderClick. The adapter deletes nothing
 * itself; acting on the folder is left to the listener.
 */
package com.elrifen.exoplayer.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrifen.exoplayer.entity.VideoFolder;
import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.adapter.BaseViewHolder;
import com.norledor.base.adapter.OnItemClickListener;
import com.raltator.utils.GlideLoader;

import java.util.List;

public class FolderVideoAdapter extends BaseRecyclerViewAdapter<VideoFolder> {

    /**
     * Null until setClickListener is called. Both row taps and delete confirmations dereference
     * it, so it must be set before the user can interact with the list.
     */
    private FolderVideoClickListener clickListener;

    public FolderVideoAdapter(Activity activity, List<VideoFolder> data) {
        super(activity, data);
    }

    @Override
    public BaseViewHolder<VideoFolder> newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_folder_video;
    }

    public void setClickListener(FolderVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.folderName)
        TextView folderName;

        @BindView(R.id.videoNumber)
        TextView videoNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at tap time and used only while isPositionValid holds.
                    if (isPositionValid()) {
                        clickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                    }
                }
            });
        }

        @Override
        protected void bindData(Object object) {
            bindFolder((VideoFolder) object);
        }

        protected void bindFolder(VideoFolder folder) {
            folderName.setText(folder.getName());
            // The count is the size of the folder's item list; a folder holding 12 VideoItems
            // shows "12".
            videoNumber.setText(String.valueOf(folder.getItems().size()));
            GlideLoader.loadImage(activity, folder.getThumbnailPath(), imageView);
        }

        @OnClick(R.id.menuBtn)
        public void onClick(View view) {
            if (isPositionValid()) {
                PopupMenu popupMenu = new PopupMenu(activity, view);
                popupMenu.inflate(R.menu.item_folder_video_option);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.item_delete:
                                // The folder is looked up when delete is picked, and the dialog
                                // callback captures that object. The confirmation therefore acts
                                // on it even if positions change while the dialog is open.
                                VideoFolder folder = getItem(getAdapterPosition());
                                new MaterialDialog.Builder(activity)
                                        .cancelable(true)
                                        .content(activity.getString(R.string.delete_folder) + "\n" + folder.getName() + "?")
                                        .positiveText(activity.getString(com.norledor.base.R.string.yes))
                                        .negativeText(activity.getString(com.norledor.base.R.string.no))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                clickListener.onFolderClick(folder);
                                            }
                                        })
                                        .show();
                                return true;
                            // Any other menu id is still reported as handled by returning true,
                            // with no action taken.
                            default:
                                return true;
                        }
                    }
                });
                popupMenu.show();
            }
        }
    }

    /**
     * onFolderClick is called only after the user confirms deleting that folder.
     */
    public interface FolderVideoClickListener extends OnItemClickListener<VideoFolder> {

        void onFolderClick(VideoFolder folder);
    }
}
