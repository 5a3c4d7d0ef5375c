/*
 * Menu screen that sets its title and starts one of two feedback screens: feedbackQuestion opens
 * the submit screen and feedbackList opens ProblemListActivity. It does not finish itself, so it
 * stays beneath either screen.
 */
package com.sylarix.merchant.controller.setting.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

public class WannaFeedBackActivity extends BaseHttpActivity {

    @BindView(id = R.id.rl_feedback_question)
    private RelativeLayout rl_feedback_question;      //意见反馈

    @BindView(id = R.id.rl_my_feedback)
    private RelativeLayout rl_my_feedback;           //我的反馈


    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_mine_setting_need_feedback);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.mine_setting_feedback_wanna));
    }

    /**
     * 点击我要反馈
     */
    public void feedbackQuestion(View v) {
        // The View argument is not read; a new intent opens the submit screen.
        Intent intent = new Intent();
        intent.setClass(this, FeedBackProblemActivity.class);
        startActivity(intent);
    }

    /**
     * 点击我的反馈
     */
    public void feedbackList(View v) {
        // Opens the list of feedback already sent.
        Intent intent = new Intent();
        intent.setClass(this, ProblemListActivity.class);
        startActivity(intent);
    }

}
