/*
 * Fills the chat conversation list: for each EMConversation it resolves a display name and avatar
 * from the local group, friend or customer-service tables, then shows the unread count and the
 * last message's summary, time and failed-send marker. getView reuses row views and caches their
 * child views in a ConversationHolder kept in the view tag. Rows are read from the list passed to
 * the constructor, which the adapter shares with its ArrayAdapter base, so changes to that list
 * appear after the adapter is notified.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.huanxin.util.ChatMessageFormatter;
import com.meltarix.fivefamily.huanxin.util.MessageSummaryHelper;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Friend;
import com.meltarix.greendao.Group;
import com.meltarix.greendao.KefuBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationListAdapter extends ArrayAdapter {
    /**
     * The same list object the caller passed in; getCount and getConversation read it directly.
     */
    private List<EMConversation> conversationList;
    /**
     * A separate copy of the conversations as they were at construction; later changes to the
     * caller's list do not reach it.
     */
    private List<EMConversation> copyConversationList;
    /**
     * Holder of the row most recently bound; getView reassigns it from the view tag on every call.
     */
    private ConversationHolder viewHolder;
    private Context context;

    public ConversationListAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
        super(context, textViewResourceId, objects);
        conversationList = objects;
        this.context = context;
        copyConversationList = new ArrayList<EMConversation>();
        copyConversationList.addAll(objects);
    }

    @Override
    public int getCount() {
        return conversationList.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public EMConversation getConversation(int position) {
        // Returns null for a position past the end instead of throwing, e.g. position 5 with 5
        // conversations.
        return position < conversationList.size() ? conversationList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its inflated layout; only a fresh row is inflated, taking
        // layout params from parent without being added to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ease_row_chat_history, parent, false);
        }
        // The tag is null on a newly inflated row, so the child lookups below run once per row
        // view and are then cached in its tag.
        viewHolder = (ConversationHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ConversationHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.message);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.stateView = convertView.findViewById(R.id.msg_state);
            viewHolder.speakNickView = (TextView) convertView.findViewById(R.id.speak_nick);
            viewHolder.layoutView = (RelativeLayout) convertView.findViewById(R.id.list_itease_layout);

            convertView.setTag(viewHolder);
        }
        EMConversation conversation = getConversation(position);

        //获取会话中跟人或者群聊天的唯一标识
        String username = conversation.getUserName();
        // Lookup order: the group table for group chats. Otherwise the friend table first, then
        // the customer-service table. When no table matches, the row shows the conversation's
        // id and the default avatar.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            //群组
            //首先根据群id去本地查找对应的群
            Group group = DaoManager.getInstance().findGroupByChatGroupId(username);
            // A found group shows its stored name and its avatar from md5Url, with the default
            // group image as placeholder and as error image.
            if (group != null) {
                viewHolder.nameView.setText(group.getName());
                String md5Url = group.getMd5Url();
                //使用glide加载圆形头像
                Glide.with(context)
                        .load(md5Url)
                        .placeholder(R.mipmap.touxiang23x)
                        .error(R.mipmap.touxiang23x)
                        .transform(new CircleCrop(context))
                        .into(viewHolder.avatarView);
            } else {
                viewHolder.nameView.setText(username);
                Glide.with(context).load(R.mipmap.touxiang23x).transform(new CircleCrop(context)).into(viewHolder.avatarView);
            }
        } else {
            //群昵称不需要显示
            viewHolder.speakNickView.setVisibility(View.GONE);
            // Friends are matched by chat account, the same id the conversation reports.
            Friend friend = DaoManager.getInstance().findFriendByChatAccount(username);
            if (friend != null) {
                // A non-empty remark takes precedence over the nick, e.g. a remark of "Mom" is
                // shown instead of the friend's nick.
                String remark = friend.getRemark();
                if (!AppUtils.isEmpty(remark)) {
                    viewHolder.nameView.setText(remark);
                } else {
                    viewHolder.nameView.setText(friend.getNick());
                }
                String md5Url = friend.getMd5Url();
                //使用glide加载圆形头像
                Glide.with(context)
                        .load(md5Url)
                        .placeholder(R.mipmap.touxiang3x)
                        .error(R.mipmap.touxiang3x)
                        .transform(new CircleCrop(context))
                        .into(viewHolder.avatarView);
            } else {
                //判断是否是客服的聊天
                KefuBean kefuBean = DaoManager.getInstance().findKefuBeanByChatAccount(username);
                if (kefuBean != null) {
                    //只有在退出登录，再进来的时候会走到这里
                    viewHolder.nameView.setText(kefuBean.getKefu_name());
                    // The customer-service row uses a fixed icon without the circle crop applied
                    // to other avatars.
                    Glide.with(context)
                            .load(R.mipmap.customer_service)
                            .into(viewHolder.avatarView);
                    Log.d("TAG","退出登录再进来");
                } else {
                    viewHolder.nameView.setText(username);
                    Glide.with(context).load(R.mipmap.touxiang3x).transform(new CircleCrop(context)).into(viewHolder.avatarView);
                }
            }
        }

        // The badge shows the exact unread count, e.g. "3"; at zero it turns INVISIBLE, so it
        // keeps its space in the layout.
        if (conversation.getUnreadMsgCount() > 0) {
            viewHolder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
            viewHolder.unreadView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unreadView.setVisibility(View.INVISIBLE);
        }

        // A conversation with no messages skips the message, time and state updates, so
        // getLastMessage is only read when a message exists.
        if (conversation.getAllMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            // The summary text from MessageSummaryHelper goes through ChatMessageFormatter and is
            // set as SPANNABLE, so any spans it adds are kept.
            viewHolder.messageView.setText(ChatMessageFormatter.format(getContext(), MessageSummaryHelper.getSummary(lastMessage, getContext())), TextView.BufferType.SPANNABLE);
            viewHolder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            // The failure marker appears only for an outgoing message whose status is FAIL;
            // received messages and messages in any other status hide it.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                viewHolder.stateView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.stateView.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Child views of one row, looked up once in getView and stored in the row's tag.
     */
    private static class ConversationHolder
     {
        ImageView avatarView;//头像，用于显示好友或群的头像
        TextView nameView;////昵称，用于显示聊天对象的备注，若没有设置备注，则显示昵称
        TextView speakNickView;//群昵称，用于显示群聊天对象的群昵称
        TextView unreadView;//未读消息的条数，若为0，则不显示
        TextView messageView;//会话中的最后一条消息
        TextView timeView;//最后一条消息的时间
        View stateView;//最后一条消息发送的状态
        RelativeLayout layoutView;//会话item的最外层
    }
}
