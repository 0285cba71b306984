/*
 * Keeps the default expression table as two parallel arrays, code and icon at the same index.
 * getDefaultGroup turns them into ordinary Emojicons with the first icon as tab, and format scans
 * text for every code and covers each match with its icon.
 */
package com.meltarix.fivefamily.huanxin.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.huanxin.domain.Emojicon;
import com.meltarix.fivefamily.huanxin.domain.EmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认表情：文字码与图标；把文字里的表情码显示成图标
 */
public class ChatMessageFormatter {
    /**
     * CODES and ICONS must keep the same length and order, since index i pairs them.
     */
    private static final String[] CODES = {"[):]", "[:D]", "[:(]", "[(h)]"};
    private static final int[] ICONS = {R.drawable.huanxin_ee_1, R.drawable.huanxin_ee_2,
            R.drawable.huanxin_ee_3, R.drawable.huanxin_ee_4};

    /** 默认表情组 */
    public static EmojiconGroupEntity getDefaultGroup() {
        List<Emojicon> list = new ArrayList<Emojicon>();
        for (int i = 0; i < CODES.length; i++) {
            list.add(new Emojicon(ICONS[i], CODES[i]));
        }
        return new EmojiconGroupEntity(ICONS[0], list);
    }

    public static Spannable format(Context context, CharSequence text) {
        // Spans are laid over a copy of the text, so the codes stay as characters and only display
        // as icons.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        String string = text.toString();
        for (int i = 0; i < CODES.length; i++) {
            int start = string.indexOf(CODES[i]);
            while (start >= 0) {
                spannable.setSpan(new ImageSpan(context, ICONS[i]), start, start + CODES[i].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after each match, so "[:D][:D]" gets two spans, at 0 and at
                // 4.
                start = string.indexOf(CODES[i], start + CODES[i].length());
            }
        }
        return spannable;
    }
}
