/*
 * Pairs one tab icon with the expressions shown when that tab is chosen; the list is stored as
 * passed in, not copied.
 */
package com.meltarix.fivefamily.huanxin.domain;

import java.util.List;

/**
 * 一组表情：表情面板下方的标签图标和这一组的表情
 */
public class EmojiconGroupEntity {
    private final int icon;
    private final List<Emojicon> emojiconList;

    public EmojiconGroupEntity(int icon, List<Emojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public List<Emojicon> getEmojiconList() {
        return emojiconList;
    }
}
