/*
 * Resolves a big-expression identity code to its emojicon by scanning the bundled group from
 * EmojiconGroupData; ChatMessageList passes the message's em_expression_id to this lookup.
 */
package com.meltarix.fivefamily.im;

import java.util.Iterator;
import java.util.Map;

import com.meltarix.fivefamily.huanxin.domain.Emojicon;
import com.meltarix.fivefamily.huanxin.helper.HuanxinHelper;

class EmojiconInfoProviderImpl implements HuanxinHelper.EmojiconInfoProvider {
    final HuanxinManager owner;

    EmojiconInfoProviderImpl(final HuanxinManager huanxinManager) {
        this.owner = huanxinManager;
    }

    @Override
    public Emojicon getEmojiconInfo(String identityCode) {
        Iterator<Emojicon> it = EmojiconGroupData.getData().getEmojiconList().iterator();
        while (it.hasNext()) {
            Emojicon emojicon = it.next();
            // equals is called on the stored code, so a null identityCode matches nothing and the
            // method returns null, just as it does for an unknown code.
            if (emojicon.getIdentityCode().equals(identityCode)) {
                return emojicon;
            }
        }

        return null;
    }

    @Override
    public Map<String, Object> getTextEmojiconMapping() {
        return null;
    }
}
