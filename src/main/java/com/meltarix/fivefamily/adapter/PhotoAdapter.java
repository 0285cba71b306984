/*
 * Shows photos grouped by creation date in a RecyclerView. Each group is one item holding a date
 * header and a grid, three images per row, that is built at bind time, and a single footer item
 * after all groups shows the loading state. Tapping an image goes to FriendPhotoClickListener with
 * the adapter, the group and the image's index. openBigPhoto starts SeeBigPhotoActivity with a URL
 * list and a start position.
 */
package com.meltarix.fivefamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.meltarix.fivefamily.activity.MyFamilyModule.SeeBigPhotoActivity;
import com.meltarix.greendao.Alone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<ArrayList<Alone>> photoGroups;
    public ArrayList<String> selectedUrls = new ArrayList<>();
    /**
     * Any value other than 2 shows the footer's spinner and "loading" text.
     */
    public int loadState;//该值为2表示数据全部加载完毕，1表示正在加载中

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public PhotoAdapter(Context context, List<ArrayList<Alone>> photoGroups) {
        this.photoGroups = photoGroups;
        // The context is cast to Activity because it is later used for window metrics and
        // startActivity. Any other Context type throws ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 is a group row and type 1 is the footer, matching getItemViewType. Any other type
        // would return a null holder.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.photo_recycler_item, parent, false);
            holder = new PhotoRowHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.footview, parent, false);
            holder = new FooterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoRowHolder) {
            ((PhotoRowHolder) holder).rowContainer.removeAllViews();
            //photoGroup为一组图片，都为一个时间属
            ArrayList<Alone> photoGroup = photoGroups.get(position);
            //获取分组的时间
            long timestamp = photoGroup.get(0).getCreate_time() * 1000L;
            // A new formatter is made on each bind, using the device's default locale and time
            // zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd");
            String time = format.format(new Date(timestamp));
            ((PhotoRowHolder) holder).dateText.setText(time);

            //该分组的图片数量
            int photoCount = photoGroup.size();

            // Ceiling division by 3: 7 photos give 2 + 1 = 3 rows, and 6 photos give 2.
            int rowNumber = photoCount / 3 + (photoCount % 3 > 0 ? 1 : 0);
            for (int i = 0; i < rowNumber; i++) {
                LinearLayout inLayout = new LinearLayout(activity);
                inLayout.setOrientation(LinearLayout.HORIZONTAL);
                inLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // Only the last row can be partial. With 7 photos, rows 0 and 1 hold 3 images and
                // row 2 holds 7 % 3 = 1. When the count divides exactly, the last row holds 3.
                int columnNumber = photoCount % 3 == 0 ? 3 : photoCount % 3;
                if (i != rowNumber - 1) columnNumber = 3;
                ((PhotoRowHolder) holder).rowContainer.addView(inLayout);
                for (int j = 0; j < columnNumber; j++) {
                    // Flat index into the group, so row 2, column 0 is photo 6.
                    int itemPosition = i * 3 + j;
                    //获取每一条数据的url
                    String url = photoGroup.get(itemPosition).getMd5Url() + "?w=512&h=512";
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setPadding(1, 1, 1, 1);
                    // Each cell is a square one third of the screen width, so three cells fill a
                    // row.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(getScreenWidth() / 3,
                            getScreenWidth() / 3));
                    Glide.with(activity)
                            .load(url)
                            .placeholder(R.mipmap.f3x)
                            .into(imageView);
                    imageView.setOnClickListener(new FriendPhotoClickListener(this,photoGroup,itemPosition));
                    inLayout.addView(imageView);
                }
            }
        } else if (holder instanceof FooterHolder) {
            // Only the footer reads loadState, so a change to it shows after the footer item is
            // rebound.
            if (loadState == 2) {
                ((FooterHolder) holder).progressBar.setVisibility(View.GONE);
                ((FooterHolder) holder).loadMoreText.setText("已经全部加载完毕");
            } else {
                ((FooterHolder) holder).progressBar.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).loadMoreText.setText("正在加载中");
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 4 groups the count is 5 and position 4 is type 1.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // An empty group list gives 0 items, so no footer is shown on its own.
        return photoGroups.size() == 0 ? 0 : 1 + photoGroups.size();
    }

    static class PhotoRowHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        LinearLayout rowContainer;

        public PhotoRowHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv);
            rowContainer = (LinearLayout) itemView.findViewById(R.id.imagelayout);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView loadMoreText;
        ProgressBar progressBar;

        public FooterHolder(View itemView) {
            super(itemView);
            loadMoreText = (TextView) itemView.findViewById(R.id.loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
        }
    }

    public int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Reads the full width of the default display in pixels, not the width of the
        // RecyclerView.
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    /**
     * Passes the URL list under "urls" and the index to show first under "image_position".
     */
    protected void openBigPhoto(int position, ArrayList<String> selectedUrls) {
        Intent intent = new Intent(activity, SeeBigPhotoActivity.class);
        intent.putExtra("urls", selectedUrls);
        intent.putExtra("image_position", position);
        activity.startActivity(intent);
    }
}
