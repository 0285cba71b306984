package com.meltarix.fivefamily.im;

import java.util.Iterator;
import java.util.Map;

import com.meltarix.fivefamily.huanxin.domain.Emojicon;
import com.meltarix.fivefamily.huanxin.helper.HuanxinHelper;

class UserProviderImpl implements HuanxinHelper.UserProvider {
    final HuanxinManager owner;

    UserProviderImpl(final HuanxinManager huanxinManager) {
        this.owner = huanxinManager;
    }

    @Override
    public Emojicon findUser(String userId) {
        Iterator<Emojicon> it = EmojiconGroupData.getData().getEmojiconList().iterator();
        while (it.hasNext()) {
            Emojicon emojicon = it.next();
            if (emojicon.getIdentityCode().equals(userId)) {
                return emojicon;
            }
        }

        return null;
    }

    @Override
    public Map<String, Object> getUserMap() {
        return null;
    }
}
