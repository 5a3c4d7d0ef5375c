/*
 * Drives real-name verification of a private account. fromSettings walks from the index's fifth
 * tab through settings, checks the real-name state shown there and returns the intent settings
 * starts. The main test plays the card camera by hand: it reads the output path the app put into
 * the camera intent, copies a photo there, then delivers the result. The recognition fails, so the
 * name and number are typed in, the back is picked from the album and the submission goes to
 * review. The second test leaves out the card's back and expects a refusal.
 */
package com.sylarix.merchant.controller.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.seller.settled.SettleScreens;
import com.sylarix.merchant.controller.setting.SettingActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name verification of a private account from the settings: the ID card's front
 * scanned (the OCR service can't read it, so the user types the name and number), its back
 * picked from the album; the verification then waits for review.
 */
public class ToPersonalActivityTest extends JobTest {

    private static final String SHOPKEEPER = "1091";

    @Test
    public void scanFailsSoUserTypesNameAndNumberAndVerificationWaitsForReview() throws Exception {
        signIn(SHOPKEEPER, true);
        SettleScreens.permissionsGranted();
        // The settings state must read 未实名 before the screen opens.
        ToPersonalActivity verify = launch(ToPersonalActivity.class, fromSettings("未实名"));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_first_time_notice).getVisibility());

        // The front goes through the card camera, not the album, so it passes through recognition.
        scanFront(verify, GoodsScreens.photo("id_front.jpg"));
        // Recognition fails with this toast and leaves the name field empty, so the fields below
        // are filled by hand.
        assertEquals("识别出错,对准提示框进行拍摄可提高成功率哦~", lastToast());
        assertEquals("", text(verify, R.id.et_name));
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_negative), GoodsScreens.photo("id_back.jpg"));
        settle();
        ((EditText) verify.findViewById(R.id.et_name)).setText("赵晓风");
        ((EditText) verify.findViewById(R.id.et_card_num)).setText("440305199606060085");
        verify.findViewById(R.id.btn_submit).performClick();
        settle();
        // After submitting, the state row appears, reads 审核中 and replaces the submit button.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.rl_certificate_state).getVisibility());
        assertEquals("审核中", text(verify, R.id.tv_certificate_state));
        assertEquals(View.GONE, verify.findViewById(R.id.btn_submit).getVisibility());

        Intent again = fromSettings("审核中");
        // Settings on a second visit passes auth_state "0" to the screen.
        assertEquals("0", again.getStringExtra("auth_state"));
    }

    @Test
    public void bothSidesOfTheCardAreRequired() throws Exception {
        signIn("1092", false);
        SettleScreens.permissionsGranted();
        ToPersonalActivity verify = launch(ToPersonalActivity.class, fromSettings("未实名"));
        // Only the front is picked, this time from the album through pickPhoto. With the back
        // missing, the submit is refused and the first-time notice still shows.
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_positive), GoodsScreens.photo("id_front.jpg"));
        settle();
        ((EditText) verify.findViewById(R.id.et_name)).setText("赵晓风");
        ((EditText) verify.findViewById(R.id.et_card_num)).setText("440305199606060085");
        verify.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请填写必填信息", lastToast());
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_first_time_notice).getVisibility());
    }

    /**
     * Taps the card's front, chooses the camera; the card camera hands back the picture it took
     * of the card (where the app asked it to keep it).
     */
    private void scanFront(Activity verify, File card) throws Exception {
        // Advances the main looper one second of virtual time, so work the screen posted with a
        // delay has run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        verify.findViewById(R.id.iv_positive).performClick();
        // The tap opens a chooser in a popup window; inWindow finds its camera entry there.
        GoodsScreens.inWindow(verify, R.id.camera).performClick();
        // The camera is started for a result, so it is taken from the for-result queue rather than
        // from getNextStartedActivity.
        Intent camera = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT, camera.getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        // Acting as the camera, the test writes the photo to the output path the app named in the
        // intent, replacing any file already there.
        Files.copy(card.toPath(), new File(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH)).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The result data repeats the front content type, and receiveResult hands it to the
        // activity with RESULT_OK.
        shadowOf(verify).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT));
        // Settling lets the recognition that follows the result finish before its toast is read.
        settle();
    }

    /** The seller centre's settings, showing the real-name state; then 实名认证. */
    private Intent fromSettings(String state) {
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        SettingActivity settings = launch(SettingActivity.class, SettleScreens.settingsFrom(index));
        assertEquals(state, text(settings, R.id.tv_real_name_state));
        settings.findViewById(R.id.rl_real_name).performClick();
        Intent next = nextStarted(settings);
        assertEquals(ToPersonalActivity.class.getName(), next.getComponent().getClassName());
        // The screen is opened with shop_type "0" for this account.
        assertEquals("0", next.getStringExtra("shop_type"));
        return next;
    }
}
