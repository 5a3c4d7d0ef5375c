/*
 * Covers the profile reached from the settings: its nickname, masked mobile and email, a new
 * avatar and a new nickname. The avatar is picked through the photo picker helpers, and its
 * uploaded URL is read back from the "user_icon" preference. The nickname is saved on its own
 * screen, and backTo replays the profile's resume so it shows the new name. A new seller centre
 * then loads the profile again, which proves the account kept both changes. The second test checks
 * the nickname rules: empty is refused, and so is one character.
 */
package com.sylarix.merchant.controller.setting;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.seller.settled.SettleScreens;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The profile, opened from the settings: a new avatar (uploaded) and a new nickname, both
 * kept by the account and shown again when the seller centre loads the profile anew.
 */
public class MineInfoActivityTest extends SettingSteps {

    @Test
    public void sellerChangesAvatarAndNickname() throws Exception {
        // The photo pick needs its permissions granted first.
        SettleScreens.permissionsGranted();
        MineInfoActivity info = profile(sellerCentre(SELLER, true));
        assertEquals("绿叶小店", text(info, R.id.nick_name_tv));
        assertEquals("13*******00", text(info, R.id.tv_phone_bind));
        assertEquals("seller@example.com", text(info, R.id.tv_email_bind));

        // Tapping the avatar opens the picker, which is given me.jpg as the chosen photo.
        SettleScreens.pickPhoto(info, info.findViewById(R.id.circleImageView), GoodsScreens.photo("me.jpg"));
        settle();
        String avatar = SettleScreens.userPreference("user_icon");
        // The upload's URL lands in the "user_icon" preference; the assertion prints it if it
        // fails.
        assertTrue(avatar, avatar.startsWith("http://imgs.media.example/upload/avatar/") && avatar.endsWith(".jpg"));

        click(info, R.id.rl_nick_name);
        ChangeNickNameActivity nick = follow(info, ChangeNickNameActivity.class);
        assertEquals("绿叶小店", text(nick, R.id.nick_name_tv));
        type(nick, R.id.nick_name_tv, "青禾小铺");
        click(nick, R.id.save_nick);
        assertEquals("修改成功", lastToast());
        assertTrue(nick.isFinishing());
        // The profile shows the new name once it resumes after the nickname screen closes.
        backTo(info);
        assertEquals("青禾小铺", text(info, R.id.nick_name_tv));

        // A fresh seller centre reloads the profile, so the name and avatar here come from the
        // account.
        MineInfoActivity again = profile(sellerCentre());
        assertEquals("青禾小铺", text(again, R.id.nick_name_tv));
        assertEquals(avatar, SettleScreens.userPreference("user_icon"));
    }

    @Test
    public void aNicknameHasAtLeastTwoCharacters() {
        MineInfoActivity info = profile(sellerCentre(BUYER, false));
        click(info, R.id.rl_nick_name);
        ChangeNickNameActivity nick = follow(info, ChangeNickNameActivity.class);
        // The delete button empties the field, so saving hits the empty-name check first.
        click(nick, R.id.delete_img);
        click(nick, R.id.save_nick);
        assertEquals("请输入昵称", lastToast());
        // A single character is refused; a nickname needs at least two.
        type(nick, R.id.nick_name_tv, "青");
        click(nick, R.id.save_nick);
        assertEquals("昵称格式有误", lastToast());
        assertFalse(nick.isFinishing());
        // Neither refused save changed the stored nickname.
        assertEquals("买家小王", text(profile(sellerCentre()), R.id.nick_name_tv));
    }
}
