/*
 * Checks what the settings screen shows and does when opened from the seller centre gear: the app
 * version, the newer-version mark, the password state and the cache size. cacheFile writes 4096
 * bytes into the cache directory. The cache size is read and cleared only with the storage
 * permission; without it, clearing asks for WRITE_EXTERNAL_STORAGE and the file stays. Logging out
 * finishes the settings and restarts the home screen as a new task, whose gear then leads to
 * log-in.
 */
package com.sylarix.merchant.controller.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.BrowseSteps;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.login.LoginActivity;
import com.sylarix.merchant.controller.message.HelpActivity;
import com.sylarix.merchant.controller.seller.settled.SettleScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings as the seller centre's gear opens them: the app's version and the
 * newer one, the password state, the cache and its clearing, the entries, and logging out.
 */
public class SettingActivityTest extends SettingSteps {

    @Test
    public void sellerSeesTheStateOpensTheEntriesAndClearsTheCache() throws IOException {
        // The storage permission is granted, so the cache size is read and can be cleared.
        BrowseSteps.storageAllowed();
        File cached = cacheFile();
        SettingActivity settings = settings(sellerCentre(SELLER, true));
        assertEquals("1.0", text(settings, R.id.setting_version_tv));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_version_iv).getVisibility());
        assertEquals("修改登录密码", text(settings, R.id.tv_password_state));
        // 4096 bytes is shown as 4.00KB; once cleared the size shows as 0KB.
        assertEquals("4.00KB", text(settings, R.id.setting_cache_num_tv));

        click(settings, R.id.rl_password);
        Intent password = opened(settings, LoginPasswordUpdateActivity.class);
        assertEquals("13800138000", password.getStringExtra("mobile"));
        assertEquals(1, password.getIntExtra("pass_status", -1));
        assertEquals("86", password.getStringExtra("nation_code"));
        click(settings, R.id.rl_mine_info);
        // opened drains the record each time, so each check sees only the screen the tap before it
        // started.
        opened(settings, MineInfoActivity.class);
        click(settings, R.id.rl_help);
        opened(settings, HelpActivity.class);

        click(settings, R.id.rl_clean_cache);
        tapInWindow(settings, R.id.tv_sure);
        assertEquals("0KB", text(settings, R.id.setting_cache_num_tv));
        assertFalse(cached.exists());
    }

    @Test
    public void theCacheIsOnlyClearedWithTheStoragePermission() throws IOException {
        // Storage is mounted but the permission was never granted, so the size text stays empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = cacheFile();
        SettingActivity settings = settings(sellerCentre(SELLER, true));
        assertEquals("", text(settings, R.id.setting_cache_num_tv));

        click(settings, R.id.rl_clean_cache);
        tapInWindow(settings, R.id.tv_sure);
        // Without the permission, confirming the clear asks for WRITE_EXTERNAL_STORAGE and deletes
        // nothing.
        assertTrue(Arrays.asList(shadowOf(settings).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(cached.exists());
    }

    @Test
    public void sellerLogsOutAndTheHomeStartsLoggedOut() {
        SettingActivity settings = settings(sellerCentre(SELLER, true));
        click(settings, R.id.login_exit);
        tapInWindow(settings, R.id.tv_sure);
        assertEquals("退出登录", lastToast());
        assertFalse(UserSession.isLoggedIn());
        assertTrue(settings.isFinishing());
        Intent home = opened(settings, IndexActivity.class);
        // NEW_TASK together with CLEAR_TASK restarts home with nothing beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        IndexActivity index = open(IndexActivity.class, home);
        click(index, R.id.tab_5);
        // Logged out, the gear leads to the log-in screen instead of the settings.
        SettleScreens.sellerCentre(index).findViewById(R.id.iv_setting).performClick();
        opened(index, LoginActivity.class);
    }

    /** A file of 4 KB in the app's cache. */
    private static File cacheFile() throws IOException {
        // 4096 zero bytes under a fixed name in the app's cache directory; try-with-resources
        // closes the stream before the size is read.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "goods_list.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        return file;
    }
}
