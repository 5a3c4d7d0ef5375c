/*
 * Shows four loan questions and their answers. Each is built at runtime as an HTML string from
 * string resources and rendered with Html.fromHtml into one of eight text views. setRootView
 * installs the layout, and onInit delegates to initText, which composes all the strings first and
 * then assigns them. The view fields are resolved from layout ids by the kjframe BindView
 * annotation.
 */
package com.sylarix.merchant.controller.index;

import android.text.Html;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * @描述 惠农借贷
 */

public class LoanActivity extends BaseHttpActivity {
    @BindView(id = R.id.loan_question_first_tv)
    private TextView loanQuestionFirstTv;
    @BindView(id = R.id.loan_answer_first_tv)
    private TextView loanAnswerFirstTv;
    @BindView(id = R.id.loan_question_second_tv)
    private TextView loanQuestionSecondTv;
    @BindView(id = R.id.loan_answer_second_tv)
    private TextView loanAnswerSecondTv;
    @BindView(id = R.id.loan_question_third_tv)
    private TextView loanQuestionThirdTv;
    @BindView(id = R.id.loan_answer_third_tv)
    private TextView loanAnswerThirdTv;
    @BindView(id = R.id.loan_question_fourth_tv)
    private TextView loanQuestionFourthTv;
    @BindView(id = R.id.loan_answer_fourth_tv)
    private TextView loanAnswerFourthTv;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_loan);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        initText();
    }

    /**
     * Resource text is inserted between font tags without escaping, so any markup characters in a
     * resource string are parsed as HTML too.
     */
    private void initText() {
        // Questions use dark grey #333333 for plain text and bold orange #ff6600 for the
        // highlighted part. The first question highlights its second segment and then appends a
        // trailing flag string, while the other questions highlight their opening segment.
        String questionFirst = "<font color=\"#333333\">" + this.getString(R.string.loan_question_first_front) + "</font>" + "<font color=\"#ff6600\"><b>" + this.getString(R.string.loan_question_first_behind) + "</b></font>" + "<font color=\"#333333\">" + this.getString(R.string.loan_question_flag) + "</font>";
        String questionSecond = "<font color=\"#ff6600\"><b>" + this.getString(R.string.loan_question_second_front) + "</b></font>" + "<font color=\"#333333\">" + this.getString(R.string.loan_question_second_behind) + "</font>";
        String questionThird = "<font color=\"#ff6600\"><b>" + this.getString(R.string.loan_question_third_front) + "</b></font>" + "<font color=\"#333333\">" + this.getString(R.string.loan_question_third_behind) + "</font>";
        String questionFourth = "<font color=\"#ff6600\"><b>" + this.getString(R.string.loan_question_fourth_front) + "</b></font>" + "<font color=\"#333333\">" + this.getString(R.string.loan_question_fourth_behind) + "</font>";
        // Answers use #333333 for plain text and #679a65 for the middle segment. The third answer
        // adds a line break and a fourth segment in lighter grey #797979, and the fourth answer
        // ends with a second #679a65 segment instead.
        String answerFirst = "<font color=\"#333333\">" + this.getString(R.string.loan_answer_first_one) + "</font>" + "<font color=\"#679a65\">" + this.getString(R.string.loan_answer_first_two) + "</font>" + "<font color=\"#333333\">" + this.getString(R.string.loan_answer_first_three) + "</font>";
        String answerSecond = "<font color=\"#333333\">" + this.getString(R.string.loan_answer_second_one) + "</font>" + "<font color=\"#679a65\">" + this.getString(R.string.loan_answer_second_two) + "</font>" + "<font color=\"#333333\">" + this.getString(R.string.loan_answer_second_three) + "</font>";
        String answerThird = "<font color=\"#333333\">" + this.getString(R.string.loan_answer_third_one) + "</font>" + "<font color=\"#679a65\">" + this.getString(R.string.loan_answer_third_two) + "</font>" + "<font color=\"#333333\">" + this.getString(R.string.loan_answer_third_three) + "</font>" + "<br>" + "<font color=\"#797979\">" + this.getString(R.string.loan_answer_third_four) + "</font>";
        String answerFourth = "<font color=\"#333333\">" + this.getString(R.string.loan_answer_fourth_one) + "</font>" + "<font color=\"#679a65\">" + this.getString(R.string.loan_answer_fourth_two) + "</font>" + "<font color=\"#333333\">" + this.getString(R.string.loan_answer_fourth_three) + "</font>" + "<font color=\"#679a65\">" + this.getString(R.string.loan_answer_fourth_four) + "</font>";

        // Each question and answer string goes to the view with the matching ordinal name.
        loanQuestionFirstTv.setText(Html.fromHtml(questionFirst));
        loanQuestionSecondTv.setText(Html.fromHtml(questionSecond));
        loanQuestionThirdTv.setText(Html.fromHtml(questionThird));
        loanQuestionFourthTv.setText(Html.fromHtml(questionFourth));
        loanAnswerFirstTv.setText(Html.fromHtml(answerFirst));
        loanAnswerSecondTv.setText(Html.fromHtml(answerSecond));
        loanAnswerThirdTv.setText(Html.fromHtml(answerThird));
        loanAnswerFourthTv.setText(Html.fromHtml(answerFourth));

    }
}
