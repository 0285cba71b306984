/*
 * Shows a conversation's messages in a list, with sent messages on the right and received ones on
 * the left. init stores the conversation, an optional wrapper and the click listener, attaches the
 * adapter and calls refresh. refresh must not run before init because it reads the conversation.
 * The adapter reads the messages field on every call, so refresh only swaps the list and notifies.
 * Each row goes to the wrapper first; otherwise a default row shows a big expression, an image, a
 * video thumbnail or formatted text, and bubble and avatar taps go back to the listener with that
 * row's message.
 */
package com.meltarix.fivefamily.huanxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.DateUtils;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.huanxin.chatrow.ChatMessageWrapper;
import com.meltarix.fivefamily.huanxin.domain.Emojicon;
import com.meltarix.fivefamily.huanxin.helper.HuanxinHelper;
import com.meltarix.fivefamily.huanxin.util.ChatMessageFormatter;
import com.meltarix.fivefamily.huanxin.util.MessageSummaryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会话的消息列表：发出的靠右，收到的靠左；文字（含表情）、大表情、图片、视频缩略图
 */
public class ChatMessageList extends ListView {

    public interface MessageListItemClickListener {
        void onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onAvatarClick(String username);
    }

    /**
     * Set by init; refresh reads all messages from it.
     */
    private EMConversation conversation;
    /**
     * Optional; when it returns a view for a message, that view replaces the default row.
     */
    private ChatMessageWrapper wrapper;
    private MessageListItemClickListener listener;
    /**
     * refresh replaces this reference rather than filling it; the adapter always reads the field,
     * so getCount and getItem see the new list.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private final MessageAdapter adapter = new MessageAdapter();

    public ChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EMConversation conversation, ChatMessageWrapper wrapper, MessageListItemClickListener listener) {
        this.conversation = conversation;
        this.wrapper = wrapper;
        this.listener = listener;
        setAdapter(adapter);
        refresh();
    }

    /** 重新读取会话的消息，并滚到最后一条 */
    public void refresh() {
        messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message: with 12 messages this selects index 11.
        setSelection(messages.size() - 1);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = getItem(position);
            // The wrapper gets the first chance at every row; a null result falls through to the
            // default row.
            if (wrapper != null) {
                View custom = wrapper.getView(message, convertView, parent);
                if (custom != null) return custom;
            }
            // A recycled view may be one the wrapper built, so only a view with the default row id
            // is reused; any other view is inflated again.
            if (convertView == null || convertView.getId() != R.id.huanxin_row) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.huanxin_row_message, parent, false);
            }
            // One row layout serves both directions: gravity moves the content to one side and
            // only the matching avatar stays visible.
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            ((LinearLayout) convertView).setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
            View avatarLeft = convertView.findViewById(R.id.huanxin_row_avatar_left);
            View avatarRight = convertView.findViewById(R.id.huanxin_row_avatar_right);
            avatarLeft.setVisibility(sent ? GONE : VISIBLE);
            avatarRight.setVisibility(sent ? VISIBLE : GONE);
            ((TextView) convertView.findViewById(R.id.huanxin_row_time)).setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            TextView textView = (TextView) convertView.findViewById(R.id.huanxin_row_text);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.huanxin_row_image);
            // Every binding resets both views, because a recycled row may still show the other
            // kind of content.
            textView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            // This is checked before the type, so a message flagged as a big expression shows the
            // bundled icon whatever its type is.
            Emojicon bigExpression = findBigExpression(message);
            if (bigExpression != null) {
                imageView.setImageResource(bigExpression.getBigIcon());
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                // Images and video thumbnails are loaded from the local files that the message
                // body points to.
                Glide.with(getContext()).load(new File(((EMImageMessageBody) message.getBody()).getLocalUrl())).into(imageView);
            } else if (message.getType() == EMMessage.Type.VIDEO) {
                Glide.with(getContext()).load(new File(((EMVideoMessageBody) message.getBody()).getLocalThumb())).into(imageView);
            } else {
                imageView.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                // Any other type is shown as its text summary, run through the formatter as
                // spannable text.
                textView.setText(ChatMessageFormatter.format(getContext(), MessageSummaryHelper.getSummary(message, getContext())), TextView.BufferType.SPANNABLE);
            }
            View bubble = convertView.findViewById(R.id.huanxin_row_bubble);
            // Listeners are set again on each binding because they capture this row's message;
            // otherwise a recycled row would report the message it showed before.
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBubbleClick(message);
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onBubbleLongClick(message);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            OnClickListener avatarClick = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the message's sender, whichever side the row is on.
                    listener.onAvatarClick(message.getFrom());
                }
            };
            avatarLeft.setOnClickListener(avatarClick);
            avatarRight.setOnClickListener(avatarClick);
            return convertView;
        }
    }

    /** 大表情消息对应的表情（按 em_expression_id 查找） */
    private static Emojicon findBigExpression(EMMessage message) {
        // Returns null when no provider is registered or the em_is_big_expression flag is missing
        // (default false). Otherwise the provider looks up em_expression_id, which may be null,
        // and the provider may itself return null.
        HuanxinHelper.EmojiconInfoProvider provider = HuanxinHelper.getInstance().getEmojiconInfoProvider();
        if (provider == null || !message.getBooleanAttribute("em_is_big_expression", false)) {
            return null;
        }
        return provider.getEmojiconInfo(message.getStringAttribute("em_expression_id", null));
    }
}
