/*
 * Shows expression groups as a grid of icons above a row of tabs, one tab per group added.
 * addEmojiconGroup appends a group and its tab, and the first group added is shown at once;
 * tapping a tab swaps the grid's adapter to that group. Taps on a cell hand its Emojicon to the
 * listener from setEmojiconMenuListener, if one is set.
 */
package com.meltarix.fivefamily.huanxin.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.huanxin.domain.Emojicon;
import com.meltarix.fivefamily.huanxin.domain.EmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：上面是当前组的表情，下面每组一个标签
 */
public class EaseEmojiconMenu extends LinearLayout {

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(Emojicon emojicon);
    }

    private final GridView gridView;
    private final LinearLayout tabBar;
    /**
     * Groups in the order added; a group's position here is the index its tab shows.
     */
    private final List<EmojiconGroupEntity> groups = new ArrayList<EmojiconGroupEntity>();
    private EaseEmojiconMenuListener listener;

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.huanxin_emojicon_menu, this);
        gridView = (GridView) findViewById(R.id.huanxin_emojicon_grid);
        tabBar = (LinearLayout) findViewById(R.id.huanxin_emojicon_tabs);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before a listener is set are dropped.
                if (listener != null) {
                    listener.onExpressionClicked((Emojicon) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }

    public void addEmojiconGroup(EmojiconGroupEntity group) {
        // The index is read before the add, so it is this group's own position, and the tab's
        // click handler keeps it fixed.
        final int index = groups.size();
        groups.add(group);
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(group.getIcon());
        tab.setPadding(16, 8, 16, 8);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroup(index);
            }
        });
        tabBar.addView(tab);
        // Only the first group is shown automatically; later ones wait for their tab to be tapped.
        if (index == 0) {
            showGroup(0);
        }
    }

    private void showGroup(int index) {
        // A new adapter is built on every switch; layout id 0 is passed because getView makes its
        // own ImageView instead of inflating one.
        gridView.setAdapter(new ArrayAdapter<Emojicon>(getContext(), 0, groups.get(index).getEmojiconList()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused and only their icon is changed.
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                imageView.setImageResource(getItem(position).getIcon());
                return imageView;
            }
        });
    }
}
