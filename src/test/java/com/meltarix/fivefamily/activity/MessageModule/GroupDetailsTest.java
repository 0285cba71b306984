/*
 * Exercises the group details screen, reached from a group chat's title bar, against the test
 * server, the local DaoManager store and EMClient's conversations. group builds a three-member
 * group on the server. openDetails logs in one member, opens the group chat with chatType 2 and
 * waits for the member count before returning the details screen. pickAvatar and
 * clickAndGetStarted capture the intents that clicks start and answer them by hand through the
 * activity's shadow. Each test checks that one action (avatar, rename, dissolve, leave, member
 * rows, QR code) reaches the server, the local store and the screen. The test that makes a server
 * route fail rebuilds GroupInfoArea on the server in a finally block.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import static com.meltarix.fivefamily.TestApp.server;
import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.hyphenate.chat.EMClient;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.MeModule.ImageSelectorActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.FriendsDetailsActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.HoldGroupActivity;
import com.meltarix.fivefamily.backend.GroupInfoArea;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ChatActivity;
import com.meltarix.greendao.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Group details from the group chat's title bar: members, avatar, dissolve, leave, rename, QR code. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {

    /** A group "相亲相爱n" of its creator (phone n+"0"), a friend of the creator (n+"1") and a stranger (n+"2"). */
    static JsonObject group(String n) throws Exception {
        // All three users share the prefix n: phone n+"0" is the creator, n+"1" the friend and
        // n+"2" the stranger. Tests choose whose details screen they see by logging in as one of
        // these.
        JsonObject creator = server().addUser(n + "0", "a123456", "用户" + n);
        JsonObject friend = server().addUser(n + "1", "a123456", "好友" + n);
        JsonObject stranger = server().addUser(n + "2", "a123456", "路人" + n);
        // Only the creator and the friend are friends, which decides which profile screen each
        // member row opens in membersOpenTheirProfilesAndAddGoesToHoldGroup.
        server().addFriend(creator, friend);
        return server().addGroup("相亲相爱" + n, creator, friend, stranger);
    }

    /** Logs in and opens the group's chat (as my groups does), then its details from the title bar. */
    static HaremBusinessActivity openDetails(String phone, JsonObject group) throws Exception {
        TestApp.login(phone, "a123456");
        // The group's chat id goes in userId, together with chatType 2, so the chat opens as a
        // group conversation.
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", group.get("chat_group_id").getAsString()).putExtra("chatType", 2);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        activity.findViewById(R.id.huanxin_title_group).performClick();
        HaremBusinessActivity details = TestApp.next(activity, HaremBusinessActivity.class);
        // Details load asynchronously, and waiting for a non-empty member count keeps the callers'
        // assertions from reading the screen before it is filled.
        waitFor(() -> text(details, R.id.group_count).length() > 0);
        return details;
    }

    /**
     * Clicks a view and returns the intent that the click started, so the caller can inspect it or
     * answer it with receiveResult.
     */
    static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return TestApp.nextStarted(activity);
    }

    @Test
    public void detailsShowTheGroupAndTheCreatorsAction() throws Exception {
        JsonObject group = group("1391000001");
        HaremBusinessActivity details = openDetails("13910000010", group);
        assertEquals("相亲相爱1391000001", text(details, R.id.group_nick));
        // The count is three because group() adds the creator, the friend and the stranger.
        assertEquals("3人", text(details, R.id.group_count));
        // Logged in as the creator, dissolve is shown and leave is hidden. memberLeavesTheGroup
        // checks the reverse for an ordinary member.
        assertEquals(View.VISIBLE, details.findViewById(R.id.delect_group).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.out_group).getVisibility());
    }

    @Test
    public void newAvatarIsUploadedAndSavedOnTheGroup() throws Exception {
        JsonObject group = group("1391000002");
        HaremBusinessActivity details = openDetails("13910000020", group);
        File picture = pickAvatar(details);
        String groupId = group.get("groupId").getAsString();
        // The save finishes asynchronously, so this waits until the stored group carries the
        // uploaded picture's URL.
        waitFor(() -> DaoManager.getInstance().findGroupByGroupId(groupId).getMd5Url() != null);

        // Hex of the picture's MD5 digest. Signum 1 keeps the BigInteger positive, and %032x
        // restores the leading zeros that BigInteger drops, giving the 32 characters expected at
        // the end of the URL.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(picture.toPath()))));
        assertTrue(DaoManager.getInstance().findGroupByGroupId(groupId).getMd5Url().endsWith("/" + md5));
        // The local row and the server's group record must hold the same URL, which shows that the
        // save reached both.
        assertEquals(DaoManager.getInstance().findGroupByGroupId(groupId).getMd5Url(), group.get("md5Url").getAsString());

        // 图片服务器不收空文件：提示，群头像不变
        String saved = group.get("md5Url").getAsString();
        Intent picker = clickAndGetStarted(details, R.id.group_advaer);
        // A zero-length temp file is the second choice; its upload fails and the group keeps the
        // saved URL.
        ArrayList<String> empty = new ArrayList<>(List.of(File.createTempFile("empty", ".png").getPath()));
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", empty));
        // The failure is reported with the error_overtime string.
        waitFor(() -> details.getString(R.string.error_overtime).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, DaoManager.getInstance().findGroupByGroupId(groupId).getMd5Url());
    }

    /** Picks a new avatar in the picker that the avatar opens; returns the picture. */
    static File pickAvatar(HaremBusinessActivity details) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent picker = clickAndGetStarted(details, R.id.group_advaer);
        // The avatar opens ImageSelectorActivity, and its answer is simulated below as a
        // select_result list of paths.
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());

        File picture = File.createTempFile("avatar", ".png");
        // A few non-empty bytes are enough, because the upload is checked by the file's MD5 and
        // not by decoding an image.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // Hands back the chosen path as the picker would, which starts the upload; callers wait
        // for its effects themselves.
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        return picture;
    }

    @Test
    public void aGroupNotStoredHereTakesANewAvatarAndName() throws Exception {
        JsonObject group = group("1391000009");
        TestApp.login("13910000090", "a123456");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", group.get("chat_group_id").getAsString()).putExtra("chatType", 2)).setup().get();
        // The local group row is removed after the chat has opened, so the details screen has no
        // stored group while the avatar and name are changed below.
        DaoManager.getInstance().deleteGroupByChatGroupId(group.get("chat_group_id").getAsString());
        chat.findViewById(R.id.huanxin_title_group).performClick();
        HaremBusinessActivity details = TestApp.next(chat, HaremBusinessActivity.class);
        waitFor(() -> text(details, R.id.group_count).length() > 0);
        pickAvatar(details);
        // group.has("md5Url") reads the server's group record, since there is no local row to
        // check.
        waitFor(() -> group.has("md5Url"));
        // Waits for the progress dialog to close, so the save has ended before the rename starts.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        details.findViewById(R.id.group_name1).performClick();
        // Takes the rename screen's intent without running that screen and answers it with mNick.
        // The new name must show even with no local row to update.
        Intent rename = shadowOf(details).getNextStartedActivityForResult().intent;
        shadowOf(details).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("mNick", "幸福一家"));
        assertEquals("幸福一家", text(details, R.id.group_nick));
    }

    @Test
    public void aFailedAvatarSaveClosesTheProgressDialog() throws Exception {
        JsonObject group = group("1391000010");
        HaremBusinessActivity details = openDetails("13910000100", group);
        // Every call to this route now throws, so the group update fails after the picture has
        // been chosen.
        server().route("group/modifyGroupInfo.html", req -> { throw new IOException("down"); });
        try {
            pickAvatar(details);
            waitFor(() -> "请求超时，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // The progress dialog opened for the save must be dismissed on failure as well.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Built in finally, so it runs even when the assertions above fail.
            new GroupInfoArea(server());
        }
    }

    @Test
    public void creatorDissolvesTheGroup() throws Exception {
        JsonObject group = group("1391000003");
        HaremBusinessActivity details = openDetails("13910000030", group);
        String chatGroupId = group.get("chat_group_id").getAsString();
        // openDetails left a group conversation behind, and it must be gone after the group is
        // dissolved.
        assertTrue(EMClient.getInstance().chatManager().getAllConversations().containsKey(chatGroupId));

        details.findViewById(R.id.delect_group).performClick();
        waitFor(details::isFinishing);
        assertFalse(server().table("group").contains(group));
        // the chat server has told the members that the group is gone
        assertNull(DaoManager.getInstance().findGroupByChatGroupId(chatGroupId));
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey(chatGroupId));
    }

    @Test
    public void memberLeavesTheGroup() throws Exception {
        JsonObject group = group("1391000004");
        // n+"1" is the friend, an ordinary member, so leave is shown and dissolve is hidden.
        HaremBusinessActivity details = openDetails("13910000041", group);
        assertEquals(View.VISIBLE, details.findViewById(R.id.out_group).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.delect_group).getVisibility());
        String chatGroupId = group.get("chat_group_id").getAsString();

        details.findViewById(R.id.out_group).performClick();
        waitFor(details::isFinishing);
        // Leaving finishes the group chat underneath as well as the details screen.
        assertTrue(ChatActivity.instance.isFinishing());
        // The server's member list drops from three members to two.
        assertEquals(2, group.getAsJsonArray("members").size());
        assertNull(DaoManager.getInstance().findGroupByChatGroupId(chatGroupId));
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey(chatGroupId));
    }

    @Test
    public void leavingAGroupThatIsGoneShowsTheServersMessage() throws Exception {
        JsonObject group = group("1391000005");
        // Logged in as the stranger n+"2". The group is then deleted only on the server, so the
        // local row still exists when leaving is tried.
        HaremBusinessActivity details = openDetails("13910000052", group);
        server().table("group").remove(group);

        details.findViewById(R.id.out_group).performClick();
        // The server's reply is shown as a toast. Because the leave failed, the details screen
        // stays open and the local row is kept.
        waitFor(() -> "你已不在群组中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertNotNull(DaoManager.getInstance().findGroupByChatGroupId(group.get("chat_group_id").getAsString()));
    }

    @Test
    public void membersOpenTheirProfilesAndAddGoesToHoldGroup() throws Exception {
        JsonObject group = group("1391000006");
        HaremBusinessActivity details = openDetails("13910000060", group);
        details.findViewById(R.id.harem_group_number).performClick();
        GroupNumberActivity members = TestApp.next(details, GroupNumberActivity.class);
        ListView list = (ListView) members.findViewById(R.id.number_list);
        // There is one row per member, in the order the group was created with: creator, friend,
        // stranger.
        assertEquals(3, list.getAdapter().getCount());

        String[] opened = new String[3];
        for (int i = 0; i < 3; i++) {
            // performItemClick needs a row view, which getView supplies, so every member can be
            // clicked without scrolling the list.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Intent intent = TestApp.nextStarted(members);
            opened[i] = intent.getComponent().getClassName();
            if (i == 1) {
                // Row 1 is the creator's friend, opened with the stored Friend passed as the
                // bundle extra.
                assertEquals("好友1391000006", ((Friend) intent.getSerializableExtra("bundle")).getNick());
            }
            if (i == 2) {
                // Row 2 is the stranger, whose profile is opened by chat account because there is
                // no stored friend for them.
                assertEquals(server().userByPhone("13910000062").get("chat_account").getAsString(), intent.getStringExtra("chat"));
            }
        }
        // The logged-in creator's own row opens their own profile.
        assertEquals(UserDatilesActivity.class.getName(), opened[0]);
        assertEquals(FriendsDetailsActivity.class.getName(), opened[1]);
        assertEquals(SingleChatDetailActivity.class.getName(), opened[2]);

        Intent add = clickAndGetStarted(members, R.id.group_number_rela_add);
        assertEquals(HoldGroupActivity.class.getName(), add.getComponent().getClassName());
        // HoldGroupActivity receives the server's groupId, not the chat group id.
        assertEquals(group.get("groupId").getAsString(), add.getStringExtra("groupId"));
    }

    @Test
    public void renameRefusesAnEmptyNameThenSavesAndShowsTheNewOne() throws Exception {
        JsonObject group = group("1391000007");
        HaremBusinessActivity details = openDetails("13910000070", group);
        details.findViewById(R.id.group_name1).performClick();
        GroupNameActivity rename = TestApp.next(details, GroupNameActivity.class);
        // Before anything is typed, the hint holds the group's current name.
        assertEquals("相亲相爱1391000007", ((android.widget.EditText) rename.findViewById(R.id.modify_name)).getHint().toString());

        // Saving with the field still empty is refused with a toast, and the screen stays open.
        rename.findViewById(R.id.group_name_rela_save).performClick();
        assertEquals("输入群昵称", ShadowToast.getTextOfLatestToast());
        TestApp.type(rename, R.id.modify_name, "幸福一家");
        rename.findViewById(R.id.group_name_rela_save).performClick();
        waitFor(rename::isFinishing);
        // The new name has reached the server's record by the time the rename screen closes.
        assertEquals("幸福一家", group.get("name").getAsString());

        // The rename activity was built on its own, so its result code and intent are handed to
        // the details screen by hand through the shadows.
        shadowOf(details).receiveResult(shadowOf(details).peekNextStartedActivityForResult().intent,
                shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("幸福一家", text(details, R.id.group_nick));
        // Receiving that result updates both the title and the local group row.
        assertEquals("幸福一家", DaoManager.getInstance().findGroupByGroupId(group.get("groupId").getAsString()).getName());
    }

    @Test
    public void qrCodeEncodesTheGroupAndShareReachesTheShareStandIn() throws Exception {
        JsonObject group = group("1391000008");
        HaremBusinessActivity details = openDetails("13910000080", group);
        details.findViewById(R.id.group_code).performClick();
        GroupCodeActivity code = TestApp.next(details, GroupCodeActivity.class);
        assertEquals("相亲相爱1391000008", text(code, R.id.code_nick));

        // Reads the ARGB pixels of the displayed bitmap and decodes them with ZXing's
        // HybridBinarizer and MultiFormatReader. This checks what a scanner would read, not how
        // the image was drawn.
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code holds a fixed prefix followed by the group's server id.
        assertEquals("http://www.healthapp.example/?2" + group.get("groupId").getAsString(), content);

        code.findViewById(R.id.share).performClick();
        // After the share button, the latest toast reports that the share was cancelled.
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
    }
}
