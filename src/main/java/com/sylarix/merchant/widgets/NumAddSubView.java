/*
 * A quantity counter: setup inflates a layout holding an add button, an EditText and a subtract
 * button found by caller-given ids, and makes it this view's only child. Clicks go to onClick,
 * which drops any click within 200 ms of the last and otherwise moves num by one inside
 * minNum..maxNum, shows it, and notifies the AddSubListener. setNum clamps to the same range.
 * setup or setupDefault must run before setNum, setCount or disableInput, as they use numberEdit.
 * With countEnabled false the listener still hears each click but the view leaves num unchanged.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

public class NumAddSubView extends RelativeLayout implements View.OnClickListener {
    /**
     * Layout used by setupDefault; each setup call replaces it with the layout it is given.
     */
    private @LayoutRes int layoutRes = R.layout.add_cut_btn;

    private EditText numberEdit;
    private View addButton, subButton, contentView;
    /**
     * Compared in onClick with the clicked view's id.
     */
    private @IdRes int addId = 0, subId = 0;

    private int maxNum = Integer.MAX_VALUE, minNum = 1;
    private int num = 1;
    private AddSubListener addSubListener;
    private boolean countEnabled = true;
    private boolean pendingFlag = false;
    private boolean editable = true;

    public NumAddSubView(Context context) {
        super(context);
    }

    public NumAddSubView(Context context, AttributeSet set) {
        super(context, set);
    }

    public NumAddSubView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int currentWidth, int currentHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(currentWidth, currentHeight, oldWidth, oldHeight);
    }

    /**
     * 初始化视图，并设置好需要的控件ID
     *
     * @param addViewId 增加按钮ID
     * @param editId    输入框ID
     * @param subViewId 减少按钮ID
     */
    public void setup(@IdRes int addViewId, @IdRes int editId, @IdRes int subViewId, @LayoutRes int layout) {
        layoutRes = layout;
        this.addId = addViewId;
        this.subId = subViewId;

        // Inflated without a parent, so the wrap-content params set below replace those of the
        // layout root.
        contentView = LayoutInflater.from(getContext()).inflate(layout, null);

        if (contentView != null) {
            addButton = contentView.findViewById(addViewId);
            numberEdit = (EditText) contentView.findViewById(editId);
            // Shows the current num, 1 until changed.
            numberEdit.setText("" + num);
            subButton = contentView.findViewById(subViewId);

            addButton.setOnClickListener(this);
            subButton.setOnClickListener(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(params);
            this.setGravity(Gravity.CENTER_VERTICAL);
            // Clearing first means a second setup call replaces the counter rather than adding
            // another.
            this.removeAllViews();
            this.addView(contentView);
        }
    }

    /**
     * TYPE_NULL stops typed input; only the done action below is handled.
     */
    private void bindEditText() {
        numberEdit.setInputType(InputType.TYPE_NULL);

        //聚焦后按完成按钮
        numberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // Non-empty trimmed text is parsed and passed to onEditDone; it is neither
                        // clamped nor stored in num.
                        String numStr = numberEdit.getText().toString().trim();
                        if(!StringUtil.isEmpty(numStr)){
                            addSubListener.onEditDone(Integer.valueOf(numStr));
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every editor action, not just done.
                return true;
            }
        });

    }

    /**
     * 加减按钮的布局已经设定好的情况下，只需设定1、2、3项的ID
     */
    public void setupDefault(int addViewId, int editId, int subViewId) {
        setup(addViewId, editId, subViewId, layoutRes);
    }

    public void setNum(int num) {
        if (num < minNum) {
            num = minNum;
        }

        if (num > maxNum) {
            num = maxNum;
        }

        this.num = num;
        numberEdit.setText("" + this.num);
    }

    /**
     * setNum clamps to this limit and increment stops at it.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    /**
     * Also attaches the done handler, which is bound nowhere else.
     */
    public void setCount(boolean count) {
        countEnabled = count;
        bindEditText();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 防止快速点击
        if (!isFastClick()) {
            // Any id other than addId, the subtract id included, decrements.
            if (id == addId) {
                increment();
            } else {
                decrement();
            }
        }
    }

    /**
     * At or below minNum the count stays, the listener is not called and a toast is shown; for
     * example num 1 with minNum 1.
     */
    private void decrement() {
        if (num <= minNum) {
            // 数量已达到最少数量
            Toaster.show(BaseApplication.getInstance(),"数量最少为1",Toast.LENGTH_SHORT);
        } else {
            // With counting off, num stays but onSub still gets the current value.
            if (countEnabled) {
                --num;
                numberEdit.setText(String.valueOf(num));
            }

            if (addSubListener != null) {
                addSubListener.onSub(num);
            }
        }
    }

    private void increment() {
        // At maxNum the click is ignored silently, with no listener call.
        if (num >= maxNum) {
            return;
        }
        if (countEnabled) {
            ++num;
            numberEdit.setText(String.valueOf(num));
        }

        if (addSubListener != null) {
            addSubListener.onAdd(num);
        }
    }

    public void setAddOrSubListener(AddSubListener listener) {
        addSubListener = listener;
    }

    /**
     * Static, so it is shared by all instances: a click on one counter within 200 ms of a click on
     * another is also dropped.
     */
    private static long lastClickTime;

    /**
     * The time is stored even for a dropped click, so taps 150 ms apart after the first (at 0,
     * 150, 300) are all dropped, since each gap is under 200 ms.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        // 防止快速点击
        boolean isFastClick = time - lastClickTime <= 200;
        lastClickTime = time;
        return isFastClick;
    }

    /**
     * 禁用输入框输入，直接使用点击更新的方式
     */
    public void disableInput() {
        // Only sets the flag and the input type; clicks still change the count.
        editable = false;
        numberEdit.setInputType(InputType.TYPE_NULL);
    }

    public interface AddSubListener {
        void onAdd(int num);

        void onEditDone(int num);

        void onSub(int num);
    }

}
