/*
 * Shows saved playlists in an array-backed list. Each row has its name, a video count loaded in
 * the background, and a popup menu to rename or delete the playlist. The holder keeps the Playlist
 * it currently shows. The count query and the deletes run on new threads and return to the UI
 * thread through activity.runOnUiThread before touching views or the adapter. Renaming writes the
 * new name through PlaylistDao and refreshes the list. Deleting removes the playlist and then its
 * video links, and only after both removes the playlist from the adapter.
 */
package com.raltator.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.BaseArrayAdapter;
import com.norledor.base.utils.KeyboardUtils;
import com.raltator.controller.DatabaseHelper;
import com.raltator.entity.Playlist;
import com.raltator.entity.PlaylistDao;
import com.raltator.entity.VideoPlaylistDao;

import java.util.List;

public class PlaylistAdapter extends BaseArrayAdapter<Playlist> {
  private PlaylistDao playlistDao;
  private VideoPlaylistDao videoPlaylistDao;

  public PlaylistAdapter(Activity activity, List<Playlist> items) {
    super(activity, R.layout.item_playlist, items);
    // Both DAOs come from the shared DatabaseHelper session. The link DAO counts and deletes
    // playlist-to-video rows; playlistDao updates and deletes the playlists themselves.
    videoPlaylistDao = DatabaseHelper.getInstance(activity).getDaoSession().getVideoPlaylistDao();
    playlistDao = DatabaseHelper.getInstance(activity).getDaoSession().getPlaylistDao();
  }

  @Override protected ViewHolderBase createViewHolder() {
    return new MyViewHolder();
  }

  protected class MyViewHolder implements ViewHolderBase {
    @BindView(R.id.title) TextView title;
    @BindView(R.id.number_of_video) TextView numberOfVideo;
    @BindView(R.id.popup_button) View popupButton;
    Playlist playlist;
    /**
     * Set each time a rename dialog opens and read by that dialog's positive callback; a later
     * dialog from the same holder replaces it.
     */
    EditText renameEditText;

    @Override public void initViews(View view) {
      // Must run before setPosition, which writes into the bound views.
      ButterKnife.bind(this, view);
    }

    @Override public void setPosition(int position) {
      // Runs for each position the row is shown at, so playlist always holds the item currently in
      // this row.
      playlist = getItem(position);
      title.setText(playlist.getName());

      // The count query runs off the UI thread. The TextView is touched only inside runOnUiThread,
      // and only while the row still shows the playlist that was counted.
      final Playlist counted = playlist;
      new Thread(new Runnable() {
        @Override public void run() {
          final long count = videoPlaylistDao.queryBuilder()
              .where(VideoPlaylistDao.Properties.playlistId.eq(counted.getId())).count();
          activity.runOnUiThread(new Runnable() {
            @Override public void run() {
              if (counted == playlist) numberOfVideo.setText(count +
                  " " + ((count == 0 || count == 1) ? "video" : "videos"));
            }
          });
        }
      }).start();
    }

    @OnClick(R.id.popup_button)
    protected void showPopupMenu() {
      PopupMenu popupMenu = new PopupMenu(getContext(), popupButton);
      popupMenu.inflate(R.menu.menu_playlist_item);
      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          // Reads the playlist field at tap time, so the entry acts on whichever playlist the row
          // shows when it is chosen.
          switch (item.getItemId()) {
            case R.id.item_delete:
              confirmDelete(playlist);
              return true;

            case R.id.rename:
              showRenameDialog(playlist);
              return true;
          }
          return false;
        }
      });
      popupMenu.show();
    }

    private void showRenameDialog(final Playlist playlist) {
      MaterialDialog materialDialog = new MaterialDialog.Builder(activity)
          .title(R.string.rename)
          .customView(R.layout.layout_create_new_playlist, true)
          .positiveText(com.norledor.base.R.string.ok)
          .negativeText(android.R.string.cancel)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              // The name is trimmed, and a blank result leaves the playlist as it was.
              String name = renameEditText.getEditableText().toString().trim();
              if (!TextUtils.isEmpty(name)) {
                KeyboardUtils.hideKeyboard(activity);
                playlist.setName(name);
                // This update runs on the UI thread, unlike the count and delete queries.
                playlistDao.update(playlist);
                notifyDataSetChanged();
              }
            }
          })
          .build();
      // Fetched after build so the text watcher below can enable and disable it.
      final View okButton = materialDialog.getActionButton(DialogAction.POSITIVE);

      View root = materialDialog.getCustomView();
      renameEditText = (EditText) root.findViewById(R.id.create_playlist_editText);
      renameEditText.setText(playlist.getName());
      renameEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // For example, "  " disables Ok and " Rock " enables it; the name saved later is trimmed
          // to "Rock".
          okButton.setEnabled(s.toString().trim().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
      });
      materialDialog.show();

      // This runs after both setText and show, so Ok stays disabled until the first edit leaves
      // non-blank text, even though the current name is already filled in.
      okButton.setEnabled(false); // initially disabled
    }

  }

  private void confirmDelete(final Playlist playlist) {
    new MaterialDialog.Builder(activity)
        .title(activity.getString(com.norledor.base.R.string.delete) + " " + playlist.getName())
        .content(activity.getString(R.string.delete_playlist))
        .positiveText(activity.getString(com.norledor.base.R.string.yes))
        .negativeText(activity.getString(com.norledor.base.R.string.no))
        .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override public void onClick(MaterialDialog dialog,
                                            DialogAction which) {
                // Both deletes run on a new thread; the adapter is changed only on the UI thread,
                // once they have returned.
                new Thread(new Runnable() {
                  @Override public void run() {
                    playlistDao.delete(playlist);
                    // Removes the playlist's video links, so no link rows still point at the
                    // deleted id.
                    deletePlaylistVideos(playlist.getId());
                    activity.runOnUiThread(new Runnable() {
                      @Override public void run() {
                        remove(playlist);
                        notifyDataSetChanged();
                      }
                    });
                  }
                }).start();
              }
            }
        ).show();
  }

  private void deletePlaylistVideos(long playlistId) {
    // Deletes every link row for playlistId in one query, leaving any link entities already cached
    // in the session as they are.
    videoPlaylistDao.queryBuilder()
        .where(VideoPlaylistDao.Properties.playlistId.eq(playlistId))
        .buildDelete().executeDeleteWithoutDetachingEntities();
  }
}
