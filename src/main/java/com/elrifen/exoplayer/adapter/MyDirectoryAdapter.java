/*
 * Shows a list of File objects in a RecyclerView using the item_file layout. Files that
 * FileTypeUtils classes as video get a Glide thumbnail at full opacity, a normal-weight 14sp title
 * and no subtitle. Other files get their type icon at 60% opacity, a bold 16sp title and the type
 * description as subtitle. Row clicks report the view and adapter position, and getFile maps that
 * position back to the File.
 */
package com.elrifen.exoplayer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alfredplayer.playtube.R;
import com.nbsp.materialfilepicker.utils.FileTypeUtils;
import com.raltator.utils.GlideLoader;

import java.io.File;
import java.util.List;

public class MyDirectoryAdapter extends RecyclerView.Adapter {

  public interface OnItemClickListener {

    void onItemClick(View view, int pos);
  }

  private Context context;
  /**
   * The list reference is kept as given. getItemCount and getFile read it live, so changes to the
   * list need a matching notify call on the adapter.
   */
  private List<File> files;
  private OnItemClickListener itemClickListener;

  public MyDirectoryAdapter(Context context, List<File> files) {
    this.context = context;
    this.files = files;
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createDirectoryViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindDirectoryViewHolder((DirectoryViewHolder) holder, position);

  }

  public DirectoryViewHolder createDirectoryViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);

    // Each holder captures the listener current at creation time. setOnItemClickListener must
    // therefore run before rows are created; a listener set later reaches only holders made
    // afterwards.
    return new DirectoryViewHolder(v, itemClickListener);
  }

  public void bindDirectoryViewHolder(DirectoryViewHolder holder, int pos) {
    File file = files.get(pos);

    FileTypeUtils.FileType type = FileTypeUtils.getFileType(file);

    // Every visual property is set in both branches because holders are recycled. Otherwise a row
    // first bound as a non-video would keep its alpha, bold face, size and subtitle when rebound
    // as a video.
    if (type == FileTypeUtils.FileType.VIDEO) {
      GlideLoader.loadImage(context, file.getAbsolutePath(), holder.thumbnail);

      holder.thumbnail.setAlpha(1f);
      // Typeface.create with NORMAL undoes a bold style left by an earlier non-video binding of
      // this recycled holder.
      holder.titleView.setTypeface(Typeface.create(holder.titleView.getTypeface(), Typeface.NORMAL));

      holder.subtitleView.setVisibility(View.GONE);
      holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    } else {
      holder.thumbnail.setImageResource(type.getIcon());

      holder.thumbnail.setAlpha(0.6f);
      holder.titleView.setTypeface(holder.titleView.getTypeface(), Typeface.BOLD);
      holder.subtitleView.setVisibility(View.VISIBLE);
      holder.subtitleView.setText(type.getDescription());
      holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
    }

    holder.titleView.setSingleLine(false);
    holder.titleView.setText(file.getName());
  }

  @Override public int getItemCount() {
    return files.size();
  }

  public File getFile(int pos) {
    return files.get(pos);
  }

  public class DirectoryViewHolder extends RecyclerView.ViewHolder {
    private ImageView thumbnail;
    private TextView titleView;
    private TextView subtitleView;

    public DirectoryViewHolder(View itemView, final OnItemClickListener itemClickListener) {
      super(itemView);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          itemClickListener.onItemClick(v, getAdapterPosition());
        }
      });

      thumbnail = itemView.findViewById(R.id.item_file_image);
      titleView = itemView.findViewById(R.id.item_file_title);
      subtitleView = itemView.findViewById(R.id.item_file_subtitle);
    }
  }
}
