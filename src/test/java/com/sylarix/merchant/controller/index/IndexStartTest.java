/*
 * Drives the launcher's start in Robolectric and checks what it leaves behind rather than its
 * tabs. Each test launches IndexActivity and answers the storage request it raises at start,
 * either through allowStorage or with a refusal built by hand. It then reads the results back: the
 * update dialog and the DownloadManager shadow, the area file parsed the way the app parses it,
 * the category tab's adapter rows, and the IM login.
 */
package com.sylarix.merchant.controller.index;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FirstClassifyAdapter;
import com.sylarix.merchant.bean.area.AreaBean;
import com.sylarix.merchant.controller.login.LoginSteps;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.parser.AreaParser;
import com.sylarix.merchant.utils.FileUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the launcher does at start besides the tabs: the version check, the base data it
 * caches and the chat log-in.
 */
public class IndexStartTest extends LoginSteps {

    /** The server names a newer version; the update dialog offers it and downloads it. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        IndexActivity index = launch(IndexActivity.class);
        allowStorage(index); // asked at start, before the user can reach the dialog
        // The dialog sits in its own window and is found by its confirm button. After the tap, the
        // same lookup must find nothing.
        View dialog = window(index, R.id.tv_sure);
        assertNotNull(dialog);
        assertEquals(index.getString(R.string.update_version_title_new), text(dialog, R.id.txt_title));

        dialog.findViewById(R.id.tv_sure).performClick();
        settle();

        assertNull(window(index, R.id.tv_sure));
        assertEquals(index.getString(R.string.downloading_the_latest_version), lastToast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) index.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request apk = null;
        // The id the download manager handed out is not exposed, so ids 0 to 9 are probed and the
        // first request found is kept. If none turns up, apk stays null and the shadowOf call
        // below fails.
        for (long id = 0; apk == null && id < 10; id++) {
            apk = downloads.getRequest(id);
        }
        assertEquals("http://imgs.media.example/apk/merchant-2.1.0.apk", String.valueOf(shadowOf(apk).getUri()));
    }

    /**
     * With storage allowed, all areas go to the file the area pickers read back; the
     * first-level categories are what the category tab lists.
     */
    @Test
    public void startCachesAreasAndCategories() {
        signIn(SELLER, true);
        IndexActivity index = launch(IndexActivity.class);
        allowStorage(index);

        // Reads the cached file back and parses it as the area pickers do. The city map is keyed
        // by a province's id and the district map by a city's id.
        AreaBean areas = AreaParser.parseArea(FileUtil.getAddressFromSD("allarea.txt"));
        assertEquals("[北京市, 广东省]", names(areas.getSheng()));
        assertEquals("[广州市, 深圳市]", names(areas.getShiMap().get("440000")));
        assertEquals("[福田区, 南山区]", names(areas.getXianMap().get("440300")));

        index.findViewById(R.id.tab_2).performClick();
        settle();
        ListView firstLevel = (ListView) index.findViewById(R.id.sort_lv);
        FirstClassifyAdapter adapter = (FirstClassifyAdapter) firstLevel.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is drawn straight from the adapter with no recycled view, so the names can
            // be read without the ListView having laid out.
            View row = adapter.getView(i, null, firstLevel);
            names.add(text(row, R.id.item_sort_left_tv));
        }
        assertEquals("[服装鞋包, 食品生鲜, 数码家电]", names.toString());
    }

    /** Storage refused: nothing is written, the user is told. */
    @Test
    public void refusedStorageWritesNoAreas() {
        IndexActivity index = launch(IndexActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(index).getLastRequestedPermission();
        // Answers the start's own request with -1, PackageManager's denied value, once for each
        // permission. The two-element array assumes exactly two were asked.
        index.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        settle();

        assertEquals("获取权限失败", lastToast());
        // An empty read means the area file was never written.
        assertEquals("", FileUtil.getAddressFromSD("allarea.txt"));
    }

    /** A signed-in seller's start logs in to chat with the account the server gives. */
    @Test
    public void signedInSellerLogsInToChat() {
        // Logs out any earlier IM user first and ignores the outcome, so the login user checked
        // below can only come from this start.
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        signIn(SELLER, true);
        launch(IndexActivity.class);

        // The account the server gives is kept under user_identify in the user_im preferences, and
        // it is also the user IM is logged in as.
        SharedPreferences im = RuntimeEnvironment.getApplication().getSharedPreferences("user_im", Context.MODE_PRIVATE);
        assertEquals("u1001", im.getString("user_identify", null));
        assertEquals("u1001", TIMManager.getInstance().getLoginUser());
    }

    /** The user answers the pending storage request with "allow". */
    private static void allowStorage(Activity activity) {
        // Takes the start's pending request, so the launch must already have asked for storage.
        // The grant is also made on the application shadow so later permission checks pass. The
        // zero-filled results array reads as granted for every permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        settle();
    }

    /**
     * Area names in list order, in List.toString form, so a whole list is compared in one
     * assertion.
     */
    private static String names(List<AreaBean.AreaInfoBean> areas) {
        List<String> names = new ArrayList<>();
        for (AreaBean.AreaInfoBean area : areas) {
            names.add(area.getAreaName());
        }
        return names.toString();
    }
}
