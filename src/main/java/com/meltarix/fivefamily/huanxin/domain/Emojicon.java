/*
 * Immutable value for one expression; a big icon of 0 marks an ordinary one.
 */
package com.meltarix.fivefamily.huanxin.domain;

/**
 * 一个表情：小图标、输入框里的文字；大表情另有大图和识别码（消息里以 em_expression_id 传递）
 */
public class Emojicon {
    private final int icon;
    private final int bigIcon;
    private final String emojiText;
    private final String identityCode;

    /** 普通表情 */
    public Emojicon(int icon, String emojiText) {
        // Ordinary expressions pass 0 as the big icon and no identity code, which is exactly what
        // isBigExpression tests.
        this(icon, 0, emojiText, null);
    }

    /** 大表情 */
    public Emojicon(int icon, int bigIcon, String emojiText, String identityCode) {
        this.icon = icon;
        this.bigIcon = bigIcon;
        this.emojiText = emojiText;
        this.identityCode = identityCode;
    }

    public int getIcon() {
        return icon;
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public boolean isBigExpression() {
        // A zero big-icon id means none was given; ChatInputMenu then inserts the text instead of
        // sending the expression.
        return bigIcon != 0;
    }
}
