/*
 * Reads the seller's earlier feedback threads in 我的反馈 and replies to one. Row 1 is the older,
 * answered question. Folded, its thread shows only the question; rl_fold expands it, turning the
 * label to 收起 and adding the answer below. A reply finishes the detail screen. Reopening row 1
 * from the same list and expanding shows the reply as a third entry. On row 0 an empty reply is
 * refused with a toast and, expanded, the thread still has its single entry.
 */
package com.sylarix.merchant.controller.setting.feedback;

import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.setting.SettingSteps;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The seller's earlier feedback in 我的反馈, the platform's answer in its thread, and the
 * seller's reply to it. Seed: two questions of the seller, the older one answered.
 */
public class ProblemDetailActivityTest extends SettingSteps {

    @Test
    public void sellerReadsTheAnswerAndReplies() {
        ProblemListActivity mine = myFeedback();
        ListView list = (ListView) mine.findViewById(R.id.lv_myfeedback);
        assertEquals(Arrays.asList("希望增加批量改价", "订单发货后物流一直不更新"), column(list, R.id.tv_title));

        ProblemDetailActivity detail = openThread(mine, 1);
        ListView thread = (ListView) detail.findViewById(R.id.lv_list);
        // Folded, the thread lists only the question's own detail.
        assertEquals(Collections.singletonList("三天前发的货，物流信息一直没有变化"), column(thread, R.id.tv_detail));
        click(detail, R.id.rl_fold);
        assertEquals("收起", text(detail, R.id.tv_fold));
        assertEquals(Arrays.asList("我的问题", "客服回复"), column(thread, R.id.tv_title));
        assertEquals("您好，已联系快递公司核实，物流信息今天会更新", text(row(thread, 1), R.id.tv_detail));

        type(detail, R.id.publish_inquire_question_et, "已经更新了，谢谢");
        click(detail, R.id.expert_commu_submit);
        assertTrue(detail.isFinishing());

        // The list screen stays behind the finished detail, so row 1 is opened again from it to
        // load the thread with the reply.
        ProblemDetailActivity again = openThread(mine, 1);
        click(again, R.id.rl_fold);
        ListView replied = (ListView) again.findViewById(R.id.lv_list);
        assertEquals(Arrays.asList("我的问题", "客服回复", "我的问题"), column(replied, R.id.tv_title));
        assertEquals("已经更新了，谢谢", text(row(replied, 2), R.id.tv_detail));
    }

    @Test
    public void aReplyNeedsText() {
        ProblemDetailActivity detail = openThread(myFeedback(), 0);
        click(detail, R.id.expert_commu_submit);
        assertEquals("追问内容不能为空", lastToast());
        assertFalse(detail.isFinishing());
        click(detail, R.id.rl_fold);
        // Expanded, row 0's thread still has one entry: the refused reply added nothing.
        assertEquals(1, column((ListView) detail.findViewById(R.id.lv_list), R.id.tv_title).size());
    }

    /** 我的反馈, from 意见反馈 of the seller centre. */
    private ProblemListActivity myFeedback() {
        // Seller centre tool 3 leads to WannaFeedBackActivity, whose rl_my_feedback opens the
        // list.
        IndexActivity index = sellerCentre(SELLER, true);
        tapTool(index, 3);
        WannaFeedBackActivity wanna = follow(index, WannaFeedBackActivity.class);
        click(wanna, R.id.rl_my_feedback);
        return follow(wanna, ProblemListActivity.class);
    }

    private ProblemDetailActivity openThread(ProblemListActivity mine, int position) {
        // Tapping the row at position starts ProblemDetailActivity, which follow then returns.
        GoodsScreens.tapRow((ListView) mine.findViewById(R.id.lv_myfeedback), position);
        return follow(mine, ProblemDetailActivity.class);
    }
}
