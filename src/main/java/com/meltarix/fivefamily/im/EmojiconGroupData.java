/*
 * Builds the bundled group of big expressions once, on first use; getData is synchronized so that
 * concurrent first calls build only one group. Each entry's identity code is em_big_ plus its
 * 1-based index, and these are the codes the provider matches against.
 */
package com.meltarix.fivefamily.im;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.huanxin.domain.Emojicon;
import com.meltarix.fivefamily.huanxin.domain.EmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用自带的大表情组（ChatFragment 加到表情面板，EmojiconInfoProviderImpl 按识别码查找）
 */
public class EmojiconGroupData {
    /**
     * Parallel to NAMES: entry i uses ICONS[i] and NAMES[i], so the two arrays must have the same
     * length.
     */
    private static final int[] ICONS = {R.drawable.huanxin_big_1, R.drawable.huanxin_big_2};
    private static final String[] NAMES = {"[大笑]", "[点赞]"};

    private static EmojiconGroupEntity data;

    public static synchronized EmojiconGroupEntity getData() {
        if (data == null) {
            List<Emojicon> list = new ArrayList<Emojicon>();
            for (int i = 0; i < ICONS.length; i++) {
                list.add(new Emojicon(ICONS[i], ICONS[i], NAMES[i], "em_big_" + (i + 1)));
            }
            // The first icon also serves as the group's icon.
            data = new EmojiconGroupEntity(ICONS[0], list);
        }
        return data;
    }
}
