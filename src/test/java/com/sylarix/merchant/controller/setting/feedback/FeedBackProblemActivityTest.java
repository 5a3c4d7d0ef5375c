/*
 * Covers sending feedback from 意见反馈 (tool 3 of the seller centre) and managing it in 我的反馈. User
 * 1310 has no earlier feedback, so after one submission the list holds exactly that item, with its
 * title, detail and two photos; deleting it empties the list, hides it and shows btn_submit. The
 * buyer test checks three things. A title alone is refused. A fourth photo is refused once three
 * are attached. An empty 我的反馈 offers btn_submit, which starts the form and finishes the list.
 * Photo picks follow permissionsGranted.
 */
package com.sylarix.merchant.controller.setting.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.seller.settled.SettleScreens;
import com.sylarix.merchant.controller.setting.SettingSteps;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sending feedback with photos from the seller centre's 意见反馈, finding it in 我的反馈
 * and deleting it there. User 1310 has sent none before.
 */
public class FeedBackProblemActivityTest extends SettingSteps {

    @Test
    public void sellerSendsFeedbackWithPhotosAndDeletesIt() throws Exception {
        SettleScreens.permissionsGranted();
        WannaFeedBackActivity wanna = wannaFeedBack(sellerCentre("1310", true));
        assertEquals("我要反馈", text(wanna, R.id.common_navigation_title));
        click(wanna, R.id.rl_feedback_question);
        FeedBackProblemActivity problem = follow(wanna, FeedBackProblemActivity.class);
        type(problem, R.id.et_title_content, "退款到账慢");
        type(problem, R.id.et_detail_content, "买家申请退款三天了还没有到账");
        SettleScreens.pickPhoto(problem, problem.findViewById(R.id.add_img_rl), GoodsScreens.photo("refund.jpg"));
        SettleScreens.pickPhoto(problem, problem.findViewById(R.id.add_img_rl), GoodsScreens.photo("bill.jpg"));
        // Each picked photo adds one child to imgs_layout; two picks give 2.
        assertEquals(2, ((ViewGroup) problem.findViewById(R.id.imgs_layout)).getChildCount());
        click(problem, R.id.btn_submit);
        assertTrue(problem.isFinishing());

        click(wanna, R.id.rl_my_feedback);
        ProblemListActivity mine = follow(wanna, ProblemListActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.lv_myfeedback);
        assertEquals(Collections.singletonList("退款到账慢"), column(list, R.id.tv_title));
        assertEquals("买家申请退款三天了还没有到账", text(row(list, 0), R.id.tv_detail));
        // The list row shows the same two photos under three_img_up.
        assertEquals(2, ((ViewGroup) row(list, 0).findViewById(R.id.three_img_up)).getChildCount());

        row(list, 0).findViewById(R.id.iv_delete).performClick();
        settle();
        // After the delete and settle the adapter is empty, and the screen swaps the hidden list
        // for btn_submit.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void feedbackNeedsTitleAndContentAndAtMostThreePhotos() throws Exception {
        SettleScreens.permissionsGranted();
        WannaFeedBackActivity wanna = wannaFeedBack(sellerCentre(BUYER, false));
        click(wanna, R.id.rl_feedback_question);
        FeedBackProblemActivity problem = follow(wanna, FeedBackProblemActivity.class);
        type(problem, R.id.et_title_content, "无法付款");
        // Only the title is filled, so submit gives the required-fields toast and the form stays
        // open.
        click(problem, R.id.btn_submit);
        assertEquals("请填写必填信息", lastToast());
        assertFalse(problem.isFinishing());

        for (int i = 1; i <= 3; i++) {
            SettleScreens.pickPhoto(problem, problem.findViewById(R.id.add_img_rl), GoodsScreens.photo("pay" + i + ".jpg"));
        }
        // The fourth tap on add_img_rl, after three photos, is refused with a toast and
        // imgs_layout still holds 3.
        click(problem, R.id.add_img_rl);
        assertEquals("最多上传3张图片", lastToast());
        assertEquals(3, ((ViewGroup) problem.findViewById(R.id.imgs_layout)).getChildCount());

        click(wanna, R.id.rl_my_feedback);
        ProblemListActivity mine = follow(wanna, ProblemListActivity.class);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_submit).getVisibility());
        click(mine, R.id.btn_submit);
        // btn_submit on the empty list starts FeedBackProblemActivity and finishes the list screen
        // itself.
        opened(mine, FeedBackProblemActivity.class);
        assertTrue(mine.isFinishing());
    }

    /** 意见反馈 of the seller centre's common tools. */
    private WannaFeedBackActivity wannaFeedBack(IndexActivity index) {
        // Tool index 3 of the seller centre is 意见反馈.
        tapTool(index, 3);
        return follow(index, WannaFeedBackActivity.class);
    }
}
