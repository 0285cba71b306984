package com.meltarix.fivefamily.im;

import java.util.Iterator;
import java.util.Map;

import com.meltarix.fivefamily.huanxin.domain.ChatUser;
import com.meltarix.fivefamily.huanxin.helper.HuanxinHelper;

class UserProviderImpl implements HuanxinHelper.UserProvider {
    final HuanxinManager owner;

    UserProviderImpl(final HuanxinManager huanxinManager) {
        this.owner = huanxinManager;
    }

    @Override
    public ChatUser findUser(String userId) {
        Iterator<ChatUser> it = EmojiconGroupData.getData().getEmojiconList().iterator();
        while (it.hasNext()) {
            ChatUser chatUser = it.next();
            if (chatUser.getIdentityCode().equals(userId)) {
                return chatUser;
            }
        }

        return null;
    }

    @Override
    public Map<String, Object> getUserMap() {
        return null;
    }
}
