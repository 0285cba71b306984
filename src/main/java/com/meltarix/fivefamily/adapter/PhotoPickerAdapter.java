/*
 * Shows the picked photos as square tiles followed by one extra add-photo tile. The item count is
 * the photo count plus one; the last position shows the add icon and is hidden once nine photos
 * are present. Every row view uses the adapter as its click listener, and onClick passes the
 * position stored in the view tag to the registered PhotoItemClickListener.
 */
package com.meltarix.fivefamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;

import java.util.List;

//选取图片的列表
public class PhotoPickerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<String> photos;
    private Activity activity;

    public PhotoPickerAdapter(Context context, List<String> photos) {
        // The context must be an Activity; it supplies the window manager and the Glide scope.
        this.activity = (Activity) context;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        // One extra item for the add tile, e.g. 3 photos give 4 items with the add tile at
        // position 3; an empty list still gives 1.
        return photos.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_pick_photo, null);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        DisplayMetrics metrics = new DisplayMetrics();
        //获取屏幕的尺寸
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //根据屏幕的宽度,设置图片的尺寸
        int width = metrics.widthPixels;//宽
        // Tiles are a third of the screen width on each side, e.g. a 1080 px wide screen gives 360
        // x 360 tiles.
        int tileSize = width/3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tileSize,tileSize);
        holder.imageView.setLayoutParams(params);
        // A recycled tile may have been the hidden add tile, so each bind shows it again.
        holder.imageView.setVisibility(View.VISIBLE);
        if(position==photos.size()){
            //最后一个位置显示添加图片的按钮
            Glide.with(activity).load(R.mipmap.icon_addpic_unfocused).into(holder.imageView);
            // With nine photos the add tile sits at position 9 and is hidden, so no more photos
            // can be added through it.
            if(position==9){
                holder.imageView.setVisibility(View.GONE);
            }
        }else {
            String photo = photos.get(position);
            Glide.with(activity).load(photo).into(holder.imageView);
        }

        // Read back in onClick as the clicked position; for the add tile it equals photos.size().
        holder.itemView.setTag(position);
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    private PhotoItemClickListener listener = null;

    public void setOnItemClickListener(PhotoItemClickListener listener) {
        this.listener = listener;
    }

    public interface PhotoItemClickListener {
        void onItemClick(View view, int position);//图片列表item触发
    }
}
