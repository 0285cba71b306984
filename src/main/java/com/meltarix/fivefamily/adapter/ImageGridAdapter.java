/*
 * Backs a grid for picking images, with an optional camera tile at position 0 that shifts every
 * image index by one. Selection state lives in selectedImages and is matched against the image
 * list by equals. setSelectedPaths seeds it from paths and toggleSelect flips single entries, both
 * followed by a refresh. Cells get a square layout from setItemSize, and thumbnails load through
 * the ImageConfig's loader only once a size greater than zero has been set.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.Image;
import com.meltarix.fivefamily.util.ImageConfig;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private boolean showCamera = true;
    private boolean showCheckbox = true;
    private List<Image> images;
    /**
     * Current selection; getView checks membership with contains to choose between the checked
     * icon with mask and the unchecked icon.
     */
    private List<Image>  selectedImages = new ArrayList<>();
    private int itemSize;
    /**
     * Starts as MATCH_PARENT in both directions and becomes an itemSize square once setItemSize is
     * called.
     */
    private AbsListView.LayoutParams layoutParams;
    private ImageConfig imageConfig;

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    public ImageGridAdapter(Context context,List<Image> images,ImageConfig imageConfig) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.images = images;
        this.imageConfig = imageConfig;
        layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Adds matches to the existing selection instead of replacing it; paths with no matching image
     * are skipped, and the grid refreshes only when the selection is non-empty afterwards.
     */
    public void setSelectedPaths(ArrayList<String> selected) {
        for (String path : selected) {
            Image selectImage = findImage(path);
            if (selectImage != null) {
                selectedImages.add(selectImage);
            }
        }
        if (selectedImages.size() > 0) {
           notifyDataSetChanged();  //相当于需要执行 getView() 方法重新加载界面
        }
    }

    /**
     * 根据路径找出对应的图片，找不到时返回 null
     */
    private Image findImage(String path) {
        // Comparison ignores case and returns the first match; a null or empty image list gives
        // null.
        if (images != null && images.size() > 0) {
            for (Image image : images) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * 设置条目宽高
     */
    public void setItemSize(int size) {
        // Skipping an unchanged size avoids a full refresh.
        if (itemSize == size) return;
        itemSize = size;
        layoutParams = new AbsListView.LayoutParams(itemSize,itemSize);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return showCamera ? images.size()+1 : images.size();
    }

    public Image getImage(int position){
        // With the camera shown, position 0 gives null and position n gives image n-1; e.g.
        // position 3 maps to images.get(2).
        return showCamera ? position == 0 ? null : images.get(position-1) : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if(viewType == 0){ //开启相机
            // BaseAdapter reports one view type by default, so a camera view can come back as
            // convertView for an image slot; the camera tile is inflated fresh each time and its
            // tag cleared, so the image branch can spot it by the null tag and inflate again.
            convertView = inflater.inflate(R.layout.imageselector_item_camera, parent, false);
            convertView.setTag(null);
        }else if(viewType == 1){ //相册图片
            ViewHolder holder;

            if(convertView == null){
                convertView = inflater.inflate(R.layout.imageselector_item_image, parent, false);
                holder = new ViewHolder(convertView);
            }else{
                holder = (ViewHolder) convertView.getTag();
                if(holder == null){
                    convertView = inflater.inflate(R.layout.imageselector_item_image, parent, false);
                    holder = new ViewHolder(convertView);
                }
            }

            if(showCheckbox){ //是否多选
                holder.check.setVisibility(View.VISIBLE);
                if(selectedImages.contains(getImage(position))){  //判断是否是已经被选中的图片
                    holder.check.setImageResource(R.mipmap.imageselector_select_checked);
                    holder.mask.setVisibility(View.VISIBLE);
                }else{
                    holder.check.setImageResource(R.mipmap.imageselector_select_uncheck);
                    holder.mask.setVisibility(View.GONE);
                }
            }else{
                holder.check.setVisibility(View.GONE);
            }

            if(itemSize > 0) {  //加载图片
                // Thumbnails load only after setItemSize has given a positive size.
                imageConfig.getImageLoader().display(context,getImage(position).path,holder.photoImage);
            }
        }
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
        // Layout params are replaced only when the height differs from itemSize, so views already
        // at that size skip the extra relayout.
        if(params.height != itemSize){
            convertView.setLayoutParams(layoutParams);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera && position == 0) ? 0 : 1;
    }

    class ViewHolder {
        ImageView photoImage;
        View mask;
        ImageView check;

        ViewHolder(View view) {
            photoImage = (ImageView) view.findViewById(R.id.photo_image);
            mask = view.findViewById(R.id.photo_mask);
            check = (ImageView) view.findViewById(R.id.photo_check);
            view.setTag(this);
        }

    }

    /**
     * Does not refresh; the change appears at the next getView.
     */
    public void setShowCheckbox(boolean show){
        showCheckbox = show;
    }
    public void setShowCamera(boolean show) {
        if(showCamera == show) return;
        showCamera = show;
        notifyDataSetChanged();
    }

    public void toggleSelect(Image image) {
        // Membership uses the Image's equals; the grid redraws either way so the mask and icon
        // follow the new state.
        if(selectedImages.contains(image)){
            selectedImages.remove(image);
        }else{
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }
}
