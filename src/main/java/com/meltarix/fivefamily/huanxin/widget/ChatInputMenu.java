/*
 * Inflates the input row and its two panels and routes every button through one onClick. The
 * expression panel and the extend panel exclude each other: opening one hides the other, and
 * tapping the same button again closes it. Ordinary expressions go into the text box at the cursor
 * as icons, while big expressions, sends and extend-menu picks go to the listener from
 * setChatInputMenuListener.
 */
package com.meltarix.fivefamily.huanxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.huanxin.domain.Emojicon;
import com.meltarix.fivefamily.huanxin.emojicon.EaseEmojiconMenu;
import com.meltarix.fivefamily.huanxin.util.ChatMessageFormatter;

/**
 * 聊天输入栏：文字、表情面板（普通表情插入输入框，大表情直接发送）、扩展菜单（图片、视频）
 */
public class ChatInputMenu extends LinearLayout implements View.OnClickListener {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(Emojicon emojicon);

        void onExtendMenuItemClick(int itemId, View view);
    }

    private final EditText editText;
    private final EaseEmojiconMenu emojiconMenu;
    private final View extendMenu;
    private ChatInputMenuListener listener;

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.huanxin_input_menu, this);
        editText = (EditText) findViewById(R.id.huanxin_input_edit);
        emojiconMenu = (EaseEmojiconMenu) findViewById(R.id.huanxin_emojicon_menu);
        extendMenu = findViewById(R.id.huanxin_extend_menu);
        findViewById(R.id.huanxin_btn_emoji).setOnClickListener(this);
        findViewById(R.id.huanxin_btn_more).setOnClickListener(this);
        findViewById(R.id.huanxin_btn_send).setOnClickListener(this);
        findViewById(R.id.huanxin_extend_picture).setOnClickListener(this);
        findViewById(R.id.huanxin_extend_video).setOnClickListener(this);
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenu.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(Emojicon emojicon) {
                // Big expressions are sent at once without touching the typed text, and are
                // dropped when no listener is set.
                if (emojicon.isBigExpression()) {
                    if (listener != null) listener.onBigExpressionClicked(emojicon);
                } else {
                    // The code is inserted at the cursor wrapped in an icon span, so it shows as
                    // the picture but toString, and thus the sent text, keeps the code.
                    int start = editText.getSelectionStart();
                    editText.getText().insert(start, ChatMessageFormatter.format(getContext(), emojicon.getEmojiText()));
                }
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.huanxin_btn_emoji) {
            extendMenu.setVisibility(GONE);
            emojiconMenu.setVisibility(emojiconMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (id == R.id.huanxin_btn_more) {
            emojiconMenu.setVisibility(GONE);
            extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (id == R.id.huanxin_btn_send) {
            String content = editText.getText().toString();
            // Empty text is ignored, and with no listener the box is not cleared, so typed text is
            // not lost.
            if (content.length() > 0 && listener != null) {
                editText.setText("");
                listener.onSendMessage(content);
            }
        } else if (listener != null) {
            extendMenu.setVisibility(GONE);
            listener.onExtendMenuItemClick(id, v);
        }
    }
}
