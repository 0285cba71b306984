/*
 * Shows photo albums as RecyclerView rows, with a footer row after them whenever the list is not
 * empty. Each album is a list of Alone records: the date header comes from its first record, and
 * its photos are laid out three per line at a third of the screen width. Rows are built in code on
 * every bind, with the holder's container emptied and refilled with horizontal LinearLayouts of
 * Glide-loaded ImageViews. Tapping a photo hands the album, row position and photo index to
 * PhotoClickListener. openBigPhoto starts BigPhotoActivity for a result with those values in a
 * Bundle.
 */
package com.meltarix.fivefamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MeModule.BigPhotoActivity;
import com.meltarix.greendao.Alone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public List<ArrayList<Alone>> albums;
    /**
     * Footer state: 2 shows the finished text with the spinner hidden; any other value shows the
     * spinner and the loading text.
     */
    public int loadState;

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }
    public Activity activity;

    public MyPhotoAdapter(Context context, List<ArrayList<Alone>> albums) {
        // The context must be an Activity, since it is cast here and later used for the window
        // manager and startActivityForResult.
        activity = (Activity)context;
        this.albums = albums;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.myphoto, parent, false);
            holder = new PhotoRowViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.footview, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoRowViewHolder) {
            ((PhotoRowViewHolder) holder).imageLayout.removeAllViews();
            final ArrayList list = albums.get(position);
            // create_time is multiplied by 1000, treating it as seconds for Date's millisecond
            // constructor; each album must hold at least one record.
            long date = ((Alone) list.get(0)).getCreate_time();
            String dateStr = new SimpleDateFormat("yyyy年MM月dd").format(new Date(date * 1000));
            ((PhotoRowViewHolder) holder).date.setText(dateStr);
            int photoCount = list.size();
            // Ceiling division by three: 7 photos give 2 + 1 = 3 lines, and 6 photos give exactly
            // 2.
            final int rowCount = photoCount / 3 + (photoCount % 3 > 0?1:0);

            // 每行最多三张图片，最后一行放剩余的图片
            for(int i = 0; i < rowCount; ++i) {
                LinearLayout view = new LinearLayout(activity);
                view.setOrientation(LinearLayout.HORIZONTAL);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Only the last line can be short: with 7 photos it gets 7 % 3 = 1 column, a
                // multiple of three keeps 3, and earlier lines always get 3.
                int columnCount = photoCount%3 == 0? 3:photoCount%3;
                columnCount = (i == rowCount - 1)?columnCount:3;
                ((PhotoRowViewHolder) holder).imageLayout.addView(view);
                int rowStart = i * 3;

                for(int j = 0; j < columnCount; ++j) {
                    final int index = rowStart + j;  //当前的图片序列
                    String url = ((Alone) list.get(index)).getMd5Url();
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setPadding(1, 1, 1, 1);
                    // Square cells a third of the screen width in pixels let three photos fill a
                    // line.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth()/3, getScreenWidth()/3);
                    imageView.setLayoutParams(lp);
                    Glide.with(activity).load(url).placeholder(R.mipmap.f3x).into(imageView);
                    //统一的接口回调实现方式
                    imageView.setOnClickListener(new PhotoClickListener(this,list,position,index));
                    view.addView(imageView);
                }
            }

        } else if (holder instanceof FooterViewHolder) {
            if(loadState == 2){
                ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((FooterViewHolder) holder).loadMore.setText("已经全部加载完毕");
            }else {
                ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).loadMore.setText("正在加载中");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is the footer (type 1), and every other slot is an album row (type 0).
        return position + 1 == this.getItemCount()?1:0;
    }

    @Override
    public int getItemCount() {
        // No footer while the album list is empty; otherwise the footer takes one slot past the
        // albums.
        return this.albums.size() == 0?0:this.albums.size() + 1;
    }


    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public ArrayList<String> photoUrls = new ArrayList<>();

    /**
     * The album goes in via putSerializable under "alone", together with the row position and
     * photo index; the result returns to the hosting activity's onActivityResult with request code
     * 4.
     */
    protected void openBigPhoto(int index,int position,ArrayList photos) {
        Intent intent = new Intent(activity,BigPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alone",photos);
        bundle.putInt("image_position", position);
        bundle.putInt("image_index", index);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 4);
    }


    static class PhotoRowViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        LinearLayout imageLayout;
        public PhotoRowViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.my_photo_tv);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.my_photo_imagelayout);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadMore;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadMore = (TextView) itemView.findViewById(R.id.loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
        }
    }
}
