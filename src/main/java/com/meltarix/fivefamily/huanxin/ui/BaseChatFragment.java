/*
 * Runs one chat screen on the Hyphenate SDK: it reads the target id and chat type from its
 * arguments, fills the title from the local friend, support and group tables, then opens the
 * conversation and binds the message list and input bar. Every send goes through sendMessage,
 * which sets group or room type and refreshes the list. A message listener registered only between
 * onResume and onPause refreshes on incoming messages. Click, long-press and extend-menu handling
 * is passed to an optional ChatFragmentListener, which must be set before onActivityCreated for
 * the list to get its row wrapper.
 */
package com.meltarix.fivefamily.huanxin.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MessageModule.ChatMessageHistoryActivity;
import com.meltarix.fivefamily.activity.MessageModule.HaremBusinessActivity;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.huanxin.chatrow.ChatMessageWrapper;
import com.meltarix.fivefamily.huanxin.domain.Emojicon;
import com.meltarix.fivefamily.huanxin.util.ChatMessageFormatter;
import com.meltarix.fivefamily.huanxin.widget.ChatInputMenu;
import com.meltarix.fivefamily.huanxin.widget.ChatMessageList;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Friend;
import com.meltarix.greendao.Group;
import com.meltarix.greendao.KefuBean;

import java.util.List;

/**
 * 聊天界面。参数：userId（对方账号或群 id）、chatType（1 单聊，2 群聊，3 聊天室）、
 * kefu（客服）、forward_msg_id（打开后把这条消息转发到本会话）
 */
public class BaseChatFragment extends Fragment {
    /**
     * Values of the "chatType" argument; anything but 2 or 3 is sent as a one-to-one chat in
     * initChat and sendMessage, though setTitle looks up a group for any value but 1.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * Request codes the extend menu passes to startActivityForResult; only the video one is
     * matched in onActivityResult.
     */
    protected static final int REQUEST_CODE_SELECT_VIDEO = 11;
    protected static final int REQUEST_CODE_LOCAL = 12;

    /** 子类实现，处理消息和头像的点击、长按菜单和扩展菜单 */
    public interface ChatFragmentListener {
        void onMessageBubbleClick(EMMessage message);

        /** 返回 null 时用默认的消息行 */
        ChatMessageWrapper getChatMessageWrapper();

        void onAvatarClick(String username);

        /** 返回 true 时不再弹出菜单 */
        boolean onMessageBubbleLongClick(EMMessage message);

        void showContextMenu(EMMessage message);

        /** 返回 true 时不再做默认处理 */
        boolean onExtendMenuItemClick(int itemId, View view);
    }

    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected ChatMessageList messageList;
    protected ChatInputMenu inputMenu;
    protected ClipboardManager clipboard;
    /**
     * Holds the last long-pressed message for subclasses to act on, set even when the listener
     * handles the press.
     */
    protected EMMessage contextMenuMessage;
    protected TextView titleView;
    protected ChatFragmentListener chatFragmentListener;

    public void setChatFragmentListener(ChatFragmentListener chatFragmentListener) {
        this.chatFragmentListener = chatFragmentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.huanxin_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing chatType defaults to a one-to-one chat; userId has no default.
        chatType = getArguments().getInt("chatType", CHATTYPE_SINGLE);
        toChatUsername = getArguments().getString("userId");
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Order matters: initView finds the input menu that setupEmojicon fills and the message
        // list that initChat binds.
        initView();
        setupEmojicon();
        initChat();
    }

    protected void initView() {
        View view = getView();
        View titleBar = view.findViewById(R.id.huanxin_title_bar);
        // From KitKat on, the title bar is padded down by the status bar height so its content
        // sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleBar.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        titleView = (TextView) view.findViewById(R.id.huanxin_title);
        view.findViewById(R.id.huanxin_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.finishActivity(getActivity());
            }
        });
        // Runs after titleView is found, since setTitle writes into it.
        setTitle(view);
        messageList = (ChatMessageList) view.findViewById(R.id.huanxin_message_list);
        inputMenu = (ChatInputMenu) view.findViewById(R.id.huanxin_input_menu);
        inputMenu.setChatInputMenuListener(new ChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onBigExpressionClicked(Emojicon emojicon) {
                sendBigExpressionMessage(emojicon.getEmojiText(), emojicon.getIdentityCode());
            }

            @Override
            public void onExtendMenuItemClick(int itemId, View view) {
                // The listener is asked first and returning true skips the default; otherwise the
                // video item opens a video picker and every other item an image picker.
                if (chatFragmentListener == null || !chatFragmentListener.onExtendMenuItemClick(itemId, view)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(itemId == R.id.huanxin_extend_video ? "video/*" : "image/*");
                    startActivityForResult(intent, itemId == R.id.huanxin_extend_video ? REQUEST_CODE_SELECT_VIDEO : REQUEST_CODE_LOCAL);
                }
            }
        });
    }

    /**
     * 标题：好友备注或昵称、客服名、群名；群聊的群详情和好友的聊天记录放在标题栏右边
     */
    private void setTitle(View view) {
        // Falls back to the raw chat id when no local record matches.
        String title = toChatUsername;
        if (chatType == CHATTYPE_SINGLE) {
            final Friend friend = DaoManager.getInstance().findFriendByChatAccount(toChatUsername);
            // Both lookups always run; a friend record wins over a support record for the same
            // account.
            KefuBean kefuBean = DaoManager.getInstance().findKefuBeanByChatAccount(toChatUsername);
            if (friend != null) {
                // A non-empty remark is preferred over the nickname.
                title = AppUtils.isEmpty(friend.getRemark()) ? friend.getNick() : friend.getRemark();
                View history = view.findViewById(R.id.huanxin_title_history);
                history.setVisibility(View.VISIBLE);
                history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ChatMessageHistoryActivity.class).putExtra("friendId", friend.getFriendId()));
                    }
                });
            } else if (kefuBean != null) {
                title = kefuBean.getKefu_name();
            }
        } else {
            // Group and chat room both use the group table; a room with no matching group keeps
            // its raw id as title.
            final Group group = DaoManager.getInstance().findGroupByChatGroupId(toChatUsername);
            if (group != null) {
                title = group.getName();
                View detail = view.findViewById(R.id.huanxin_title_group);
                detail.setVisibility(View.VISIBLE);
                detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), HaremBusinessActivity.class).putExtra("groupId", group.getGroupId()));
                    }
                });
            }
        }
        titleView.setText(title);
    }

    /** 表情面板：默认表情组，子类可再加 */
    protected void setupEmojicon() {
        inputMenu.getEmojiconMenu().addEmojiconGroup(ChatMessageFormatter.getDefaultGroup());
    }

    /** 打开会话并显示消息；有 forward_msg_id 时转发那条消息 */
    protected void initChat() {
        EMConversation.EMConversationType type = chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                : chatType == CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        // The true flag asks the SDK to create the conversation when none exists yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
        // Opening the chat marks everything read; onResume repeats this for messages that came in
        // while paused.
        conversation.markAllMessagesAsRead();
        // The wrapper is fetched once here, so a listener set after this point cannot change the
        // rows.
        messageList.init(conversation, chatFragmentListener == null ? null : chatFragmentListener.getChatMessageWrapper(),
                new ChatMessageList.MessageListItemClickListener() {
                    @Override
                    public void onBubbleClick(EMMessage message) {
                        if (chatFragmentListener != null) chatFragmentListener.onMessageBubbleClick(message);
                    }

                    @Override
                    public void onBubbleLongClick(EMMessage message) {
                        // Recorded before the listener is asked; with no listener, a long press
                        // only records the message.
                        contextMenuMessage = message;
                        if (chatFragmentListener != null && !chatFragmentListener.onMessageBubbleLongClick(message)) {
                            chatFragmentListener.showContextMenu(message);
                        }
                    }

                    @Override
                    public void onAvatarClick(String username) {
                        if (chatFragmentListener != null) chatFragmentListener.onAvatarClick(username);
                    }
                });
        String forwardMsgId = getArguments().getString("forward_msg_id");
        if (forwardMsgId != null) {
            // Arguments survive fragment recreation, so removing the id stops a recreated fragment
            // forwarding the same message twice.
            getArguments().remove("forward_msg_id");
            forwardMessage(forwardMsgId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only while resumed; messages that arrived while paused are picked up by the
        // refresh here instead.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        conversation.markAllMessagesAsRead();
        messageList.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /** 选视频返回的是地址时，查出文件路径和时长（秒），放进 "path" 和 "dur" */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the picker returned a content address and no ready "path" extra; results
        // are written back into the same Intent for later reading.
        if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("path") == null && data.getData() != null) {
            String[] video = queryMedia(data.getData(), MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION);
            data.putExtra("path", video[0]);
            // Duration comes back as milliseconds in text, so "12500" becomes 12 seconds; a file
            // address queries nothing and gives 0.
            data.putExtra("dur", video[1] == null ? 0 : (int) (Long.parseLong(video[1]) / 1000));
        }
    }

    /** 地址对应的本地文件路径（第一列）及其它列 */
    private String[] queryMedia(Uri uri, String... columns) {
        // Columns not found stay null, so callers must handle a null path.
        String[] values = new String[columns.length];
        // A file address already holds the path, so no query is made and the other columns stay
        // null.
        if ("file".equals(uri.getScheme())) {
            values[0] = uri.getPath();
            return values;
        }
        Cursor cursor = getActivity().getContentResolver().query(uri, columns, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read; column i matches columns[i] because the projection
                // keeps their order.
                for (int i = 0; i < columns.length; i++) values[i] = cursor.getString(i);
            }
            cursor.close();
        }
        return values;
    }

    protected void sendTextMessage(String content) {
        // Created as a one-to-one message; sendMessage changes the type for groups and rooms.
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendBigExpressionMessage(String text, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        // Receivers can show the picture by identity code instead of the text; forwardMessage
        // reads these same keys.
        message.setAttribute("em_is_big_expression", true);
        message.setAttribute("em_expression_id", identityCode);
        sendMessage(message);
    }

    protected void sendImageMessage(String imagePath) {
        // false sends the image compressed rather than as the original file.
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendPicByUri(Uri selectedImage) {
        // Only the path column is asked for; a file address yields its path without a query.
        String path = queryMedia(selectedImage, MediaStore.Images.Media.DATA)[0];
        if (path == null) {
            AppUtils.showToast(getActivity(), "找不到图片");
            return;
        }
        sendImageMessage(path);
    }

    protected void sendMessage(EMMessage message) {
        // New messages are one-to-one by default, so the type must be set here or group and room
        // messages would go out as one-to-one.
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // Refreshed right after the send call, without waiting for delivery.
        messageList.refresh();
    }

    /** 把一条消息（文字、大表情、图片、视频）发到本会话 */
    protected void forwardMessage(String forwardMsgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        // An unknown id forwards nothing.
        if (message == null) {
            return;
        }
        switch (message.getType()) {
            case TXT:
                String text = ((EMTextMessageBody) message.getBody()).getMessage();
                // A big expression is re-sent with its identity code so it still shows as the
                // picture; plain text is re-sent as is.
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    sendBigExpressionMessage(text, message.getStringAttribute("em_expression_id", null));
                } else {
                    sendTextMessage(text);
                }
                break;
            case IMAGE:
                // Image and video forwards reuse the original message's local files.
                sendImageMessage(((EMImageMessageBody) message.getBody()).getLocalUrl());
                break;
            case VIDEO:
                EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
                sendVideoMessage(body.getLocalUrl(), body.getLocalThumb(), body.getDuration());
                break;
            // Voice, location, file and other types are not forwarded.
            default:
                break;
        }
    }

    /** 收到本会话的消息时刷新列表并标为已读 */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // One-to-one messages match by sender; group and room messages match by recipient,
                // which is the group or room id.
                String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
                if (toChatUsername.equals(id) && getActivity() != null) {
                    // SDK callbacks can come off the main thread, so view work is posted to it;
                    // getActivity is checked because the fragment may be detached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            conversation.markAllMessagesAsRead();
                            messageList.refresh();
                        }
                    });
                    // One refresh covers the whole batch, so the loop stops at the first match.
                    return;
                }
            }
        }

        // Command messages, read and delivery acks and changes are ignored here.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };
}
