/*
 * Holds the chat setup shared across the app as a lazily made singleton: init starts the SDK and
 * creates the DataModel used for notifications, while the expression provider is set and read on
 * its own. getModel returns null until init has run.
 */
package com.meltarix.fivefamily.huanxin.helper;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.meltarix.fivefamily.huanxin.domain.Emojicon;
import com.meltarix.fivefamily.huanxin.model.DataModel;

import java.util.Map;

/**
 * 环信聊天界面的初始化入口：初始化 SDK，保存通知用的 DataModel 和大表情查询用的 EmojiconInfoProvider
 */
public class HuanxinHelper {

    /** 按识别码查找大表情 */
    public interface EmojiconInfoProvider {
        Emojicon getEmojiconInfo(String identityCode);

        Map<String, Object> getTextEmojiconMapping();
    }

    private static HuanxinHelper instance;
    private Context appContext;
    private DataModel model;
    private EmojiconInfoProvider emojiconInfoProvider;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized HuanxinHelper getInstance() {
        if (instance == null) instance = new HuanxinHelper();
        return instance;
    }

    /**
     * 初始化 SDK；同一个应用只初始化一次，第一次返回 true
     */
    public synchronized boolean init(Context context, EMOptions options) {
        Context app = context.getApplicationContext();
        // A repeat call with the same application context skips the SDK init, keeps the existing
        // model and returns false; a different context runs the init again.
        if (app == appContext) {
            return false;
        }
        appContext = app;
        EMClient.getInstance().init(app, options);
        model = new DataModel(app);
        return true;
    }

    public DataModel getModel() {
        return model;
    }

    public void setEmojiconInfoProvider(EmojiconInfoProvider emojiconInfoProvider) {
        this.emojiconInfoProvider = emojiconInfoProvider;
    }

    public EmojiconInfoProvider getEmojiconInfoProvider() {
        return emojiconInfoProvider;
    }
}
