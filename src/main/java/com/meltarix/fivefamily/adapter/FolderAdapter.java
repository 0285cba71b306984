/*
 * Feeds image folders to a list-style AdapterView, putting an extra "all images" row at position 0
 * ahead of the real folders, so each folder appears one position later than its list index. Row 0
 * shows the total image count across all folders and the first folder's cover. The other rows show
 * their folder's name, image count and cover, loaded with Glide. A selected position is drawn as a
 * visible indicator, and changing it or the folder list triggers notifyDataSetChanged so rows are
 * rebound.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.Folder;
import com.meltarix.fivefamily.util.ImageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹Adapter
 */
public class FolderAdapter extends BaseAdapter {
    private ImageConfig callback;
    private List<Folder> folders = new ArrayList<>();
    Context context;

    public FolderAdapter(Context context, ImageConfig callbackContext) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        callback = callbackContext;
    }

    LayoutInflater inflater;

    /**
     * Non-empty data is appended to the folders already held, so a second call adds to them. Null
     * or empty data clears the list.
     */
    public void addFolders(List<Folder> data) {
        if (data != null && data.size() > 0) {
            folders.addAll(data);
        } else {
            folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one for the synthetic "all" row, so 3 folders give a count of 4.
        return folders.size() + 1;
    }

    public Folder getFolder(int i) {
        // Position 0 is the "all" row and has no Folder, so getItem(0) also returns null. Position
        // i maps to folder index i - 1.
        if (i == 0) return null;
        return folders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.imageselector_item_folder, viewGroup, false);
            holder = new FolderHolder(view);
        } else {
            // Recycled views carry the holder that FolderHolder's constructor stored as their tag.
            holder = (FolderHolder) view.getTag();
        }
        if (holder != null) {
            if (i == 0) {
                holder.nameText.setText(R.string.all_folder);
                holder.countText.setText("" + countImages() + context.getResources().getText(R.string.sheet));
                // With no folders, no cover load is started for the "all" row.
                if (folders.size() > 0) {
                    Folder f = folders.get(0);
                    Glide
                            .with(context)
                            .load(new File(f.cover.path))
                            .placeholder(R.mipmap.imageselector_photo)
                            .centerCrop()
                            .into(holder.coverImage);
                }
            } else {
                Folder f = getFolder(i);
                holder.nameText.setText(f.name);
                holder.countText.setText("" + f.images.size() + context.getResources().getText(R.string.sheet));
                Glide
                        .with(context)
                        .load(new File(f.cover.path))
                        .placeholder(R.mipmap.imageselector_photo)
                        .centerCrop()
                        .into(holder.coverImage);
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so row layout does not shift
            // when the selection moves.
            if (selectedPosition == i) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    class FolderHolder {
        ImageView coverImage;
        TextView nameText;
        TextView countText;
        ImageView indicator;

        FolderHolder(View view) {
            coverImage = (ImageView) view.findViewById(R.id.folder_image);
            nameText = (TextView) view.findViewById(R.id.folder_name_text);
            countText = (TextView) view.findViewById(R.id.image_num_text);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }
    }

    /**
     * Starts at 0, the "all" row.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Sums the images of each folder, so folders holding 2 and 5 images give 7.
     */
    private int countImages() {
        int total = 0;
        if (folders != null && folders.size() > 0) {
            for (Folder f : folders) {
                total += f.images.size();
            }
        }
        return total;
    }

    public void setSelectedPosition(int position) {
        // Rebinds rows only when the position actually changes.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
