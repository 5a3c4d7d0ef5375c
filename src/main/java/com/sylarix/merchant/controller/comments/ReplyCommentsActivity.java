/*
 * Lets the user write a new reply to a comment or edit an existing reply, posts it, and closes the
 * screen on success. getIntentData, run from onInit, chooses the mode from the reply_id extra and
 * sets the title and initial text. "0" means a new reply. replySubmit validates through
 * checkReply, which also stores the text in reply_comment, and only then calls saveReply to send
 * it.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.HashMap;

/**
 * Description：回复评论
 */

public class ReplyCommentsActivity extends BaseHttpActivity {

    @BindView(R.id.et_reply_content)
    ForbidEmojiEditText et_reply_content;
    @BindView(R.id.btn_reply_submit)
    Button btn_reply_submit;

    /**
     * All three are read from the launching intent; reply_comment is later overwritten with the
     * typed text by checkReply.
     */
    private String comments_id;
    private String reply_comment;
    private String reply_id;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_reply_comments);
        ButterKnife.bind(this);
    }

    /**
     * The title depends on the mode, which is set once getIntentData reads the intent.
     */
    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if(intent != null){
            comments_id = intent.getStringExtra("comments_id");
            reply_id = intent.getStringExtra("reply_id");
            reply_comment = intent.getStringExtra("reply_content");

            // reply_id is dereferenced directly, so the launching intent must carry that extra.
            if(reply_id.equals("0")){
                mCenterTitle.setText(getString(R.string.reply_comments));
                et_reply_content.setText("");
            } else {
                mCenterTitle.setText(getString(R.string.reply_comments_update));
                et_reply_content.setText(reply_comment);
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler; nothing is sent when validation fails.
     */
    public void replySubmit(View view){
        if(checkReply()){
            saveReply();
        }
    }

    private boolean checkReply(){
        reply_comment = et_reply_content.getText().toString();
        if(StringUtil.isEmpty(reply_comment)){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.reply_not_null));
            return false;
        }
        // length() counts every char of the raw text: "good" (4) is rejected and "great" (5) is
        // accepted.
        if(reply_comment.length() < 5){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.reply_least_length));
            return false;
        }
        return true;
    }

    private void saveReply(){
        String commentsSaveReplyUrl = ApiEndpoints.commentsSaveReplyUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("comments_id", comments_id);
        map.put("reply_content", reply_comment);
        // Only an edit sends reply_id, so a new reply's request carries none.
        if(!reply_id.equals("0")){
            map.put("reply_id", reply_id);
        }
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(commentsSaveReplyUrl, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.reply_success));
                ReplyCommentsActivity.this.finish();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            // Failure only closes the dialog; the screen stays open with the typed text.
            @Override
            public void failure(String response) {
                dismiss();
            }
        });
    }
}
