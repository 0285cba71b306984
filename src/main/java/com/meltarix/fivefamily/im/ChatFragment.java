/*
 * Adapts the base chat fragment for this app. It registers itself as the chat listener and adds an
 * extra emoji group. Avatar taps open the matching profile screen. Long-pressing a message opens
 * ContextMenuActivity, whose result code chooses copy, delete or forward. onActivityResult also
 * finishes video and local-image picks, building a thumbnail or passing the URI to the base
 * class's send methods.
 */
package com.meltarix.fivefamily.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.PathUtil;
import com.meltarix.fivefamily.activity.MessageModule.SingleChatDetailActivity;
import com.meltarix.fivefamily.activity.MessageModule.UserDatilesActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.FriendsDetailsActivity;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.huanxin.chatrow.ChatMessageWrapper;
import com.meltarix.fivefamily.huanxin.emojicon.EaseEmojiconMenu;
import com.meltarix.fivefamily.huanxin.ui.BaseChatFragment;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

public class ChatFragment extends BaseChatFragment implements BaseChatFragment.ChatFragmentListener{


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setupEmojicon() {
		// Makes this fragment receive the avatar, context-menu, bubble and extend-menu callbacks
		// declared below.
		setChatFragmentListener(this);
		super.setupEmojicon(); // 添加额外的表情按钮
		EaseEmojiconMenu emojiconMenu = inputMenu.getEmojiconMenu();
		// Adds the EmojiconGroupData group next to the groups the base setup already put in the
		// menu.
		emojiconMenu.addEmojiconGroup(EmojiconGroupData.getData());

	}

	@Override
	protected void initChat() {
		super.initChat();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 14 is the menu started by showContextMenu. Codes 1, 2 and 3 come from its copy,
		// delete and forward buttons. Closing the menu by a touch sets no result, which gives
		// RESULT_CANCELED (0) and falls to default.
		if (requestCode == 14) {
			switch (resultCode) {
				case 1:
					// The body is cast to a text body, so copy depends on the pressed message
					// being text.
					clipboard.setText(((EMTextMessageBody) contextMenuMessage.getBody()).getMessage());
					break;
				case 2:
					// The message is removed from the local conversation first, then the list is
					// refreshed so the bubble disappears.
					conversation.removeMessage(contextMenuMessage.getMsgId());
					messageList.refresh();
					break;
				case 3:
					// Only the message id is passed; ForwardMessageActivity lets the user pick a
					// friend and carries the id into that friend's chat.
					Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
					intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
					startActivity(intent);
					break;
				default:
					break;
			}

		}
		// This check is separate from the one above: RESULT_OK is -1, so it never matches the menu
		// codes 1 to 3.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_SELECT_VIDEO:
					if (data != null) {
						// A missing dur extra gives a duration of 0.
						int duration = data.getIntExtra("dur", 0);
						String path = data.getStringExtra("path");
						// The file name ends in the current time in milliseconds, so thumbnails
						// from repeated picks don't overwrite each other.
						File file = new File(PathUtil.getInstance().getImagePath(),
								"thvideo" + System.currentTimeMillis());
						try {
							FileOutputStream fos = new FileOutputStream(file);
							// MICRO_KIND gives a small thumbnail, saved as JPEG at quality 100.
							// The video message is sent only after this file has been written and
							// closed.
							Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
							sendVideoMessage(path, file.getAbsolutePath(), duration);
						} catch (Exception e) {
							// Any failure here, such as a thumbnail that cannot be created, means
							// no video message is sent.
							e.printStackTrace();
						}

					}
					break;
				case REQUEST_CODE_LOCAL:
					if (data != null) {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							// A pick that returns no URI is ignored; otherwise the base class
							// sends the image from the URI.
							sendPicByUri(selectedImage);
						}
					}
					break;

				default:
					break;
			}
		}
	}


	@Override
	public void onMessageBubbleClick(EMMessage message) {

	}

	@Override
	public ChatMessageWrapper getChatMessageWrapper() {
		return null;
	}

	@Override
	public void onAvatarClick(String userId) {
		// Lookups run in order. A stored User with this chat account opens UserDatilesActivity
		// with no extras. Failing that, a stored Friend opens FriendsDetailsActivity with the
		// Friend as a serializable extra. Any other account opens SingleChatDetailActivity, unless
		// it is a kefu entry, in which case nothing opens.
		if (DaoManager.getInstance().findUserByChatAccount(userId) != null) {
			Intent intent = new Intent(getActivity(), UserDatilesActivity.class);
			getActivity().startActivity(intent);
		} else {
			Friend friend = DaoManager.getInstance().findFriendByChatAccount(userId);
			if (friend != null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), FriendsDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bundle", friend);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			} else if (DaoManager.getInstance().findKefuBeanByChatAccount(userId) == null) {
				Intent intent = new Intent(getActivity(), SingleChatDetailActivity.class);
				intent.putExtra("chat", userId);
				getActivity().startActivity(intent);
			}
		}
	}
	@Override
	public boolean onMessageBubbleLongClick(EMMessage message) {
		// false: this listener does not consume the long press itself.
		return false;
	}

	@Override
	public void showContextMenu(EMMessage message) {
		// The message goes in as a parcelable extra, and request code 14 routes the chosen action
		// back to onActivityResult.
		Intent intent = new Intent(getActivity(), ContextMenuActivity.class).putExtra("message", message);
		startActivityForResult(intent, 14);

	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is labelled MainScreen and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}


}
