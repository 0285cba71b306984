/*
 * Builds full-screen image pages: newInstance stores the image address in the fragment's arguments
 * under "url", and PhotoFragment reads it back when its view is made. Keeping the address in
 * arguments instead of a field lets it survive Android recreating the fragment.
 */
package com.meltarix.fivefamily.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;

/**
 * 看大图的分页：每页一个整屏显示一张图片（网址或本地路径）的 Fragment。
 */
public class PhotoFragmentFactory {

    public static Fragment newInstance(String url) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public static class PhotoFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page is a single ImageView made in code; FIT_CENTER on a black background keeps
            // the whole picture visible, with bars where its shape differs from the screen.
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.BLACK);
            // Glide loads the address given to newInstance and shows the placeholder until it
            // arrives; binding the request to this fragment ties it to the fragment's lifecycle.
            Glide.with(this)
                    .load(getArguments().getString("url"))
                    .placeholder(R.mipmap.f3x)
                    .into(imageView);
            return imageView;
        }
    }
}
