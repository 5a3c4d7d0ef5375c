/*
 * A quantity stepper with plus and minus buttons and an editable number field. Its layout is
 * inflated only when setupViews or setupViewsDefault is called; until then editText is null, so
 * setNum and the disable methods need setup first. The buttons move currentCount by one within
 * minNum..maxNum and report each change to the listener. Typed text is checked on each change:
 * non-digits and values above the maximum are cut back, and a value below the minimum is put back
 * when the field loses focus. A maxNum of 0 stands for no stock and blocks both buttons.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

public class EditAddSubView extends RelativeLayout implements View.OnClickListener {

    /**
     * The default equals Integer.MAX_VALUE; 0 makes both buttons show the no-stock toast.
     */
    private long maxNum = 2147483647L;//最大值
    private long minNum = 1;//最小值

    /**
     * Last accepted quantity; typed values below minNum do not update it.
     */
    private long currentCount = 1;
    private EditText editText;


    private View contentView;

    private View addButton, subButton;
    private OnAddSubChangeListener listener;
    @LayoutRes
    private int layoutRes = R.layout.add_sub_edit_view;

    /**
     * Cleared by disableEditing; onClick then refuses both buttons.
     */
    private boolean editable = true;
    /**
     * Cleared by disableSpecialEditing; onClick then refuses both buttons and disables the field.
     */
    private boolean specialEditable = true; //特殊商品是否可编辑

    @IdRes
    private int addButtonId = 0;
    @IdRes
    private int subButtonId = 0;

    public EditAddSubView(Context context) {
        super(context);
    }

    public EditAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditAddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置视图
     *
     * @param addButtonId  ++
     * @param editViewId   显示数量
     * @param subButtonId   --
     * @param layoutRes 布局文件ID
     */
    public void setupViews(@IdRes int addButtonId,
                           @IdRes int editViewId,
                           @IdRes int subButtonId,
                           @LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        this.addButtonId = addButtonId;
        this.subButtonId = subButtonId;
        // Inflated without a parent, so the layout parameters of the XML root are not applied;
        // wrap-content parameters are set below.
        contentView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        if (contentView != null) {
            addButton = contentView.findViewById(addButtonId);
            editText = (EditText) contentView.findViewById(editViewId);
            // The starting text is set before the watcher is attached, so it is not validated.
            editText.setText(String.valueOf(currentCount));
            subButton = contentView.findViewById(subButtonId);
            addButton.setOnClickListener(this);
            subButton.setOnClickListener(this);

            //监听输入
            addTextWatcher();

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            contentView.setLayoutParams(params);
            this.setGravity(Gravity.CENTER_VERTICAL);
            // Lets a second setupViews call replace the earlier content.
            removeAllViews();
            addView(contentView);

        }
    }

    private void addTextWatcher() {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String target = String.valueOf(s);
                    if (!StringUtil.isEmpty(target)) {
                        if (!StringUtil.isNumber(target)) {
                            Toaster.show(BaseApplication.getInstance(), "请输入整数", 0);
                            // start is where the change began, so the text is cut back to what
                            // came before the edit; typing "a" after "12" gives "12a", and then
                            // "12". The setText call fires this watcher again with the shorter
                            // text.
                            editText.setText(target.substring(0, start));
                        } else {
                            // With maxNum at 0 or below, typed numbers are neither range-checked
                            // nor stored.
                            if (maxNum > 0) {
                                long tempNum = Long.parseLong(target);
                                if (tempNum < minNum) {
                                    // A value below the minimum may still be a partial entry; it is
                                    // checked when the field loses focus.
                                } else if (tempNum > maxNum) {
                                    // With maxNum 50, typing 7 after "5" gives "57", start 1, so
                                    // the text goes back to "5" and the cursor moves to the end.
                                    editText.setText(target.substring(0, start));
                                    editText.setSelection(editText.length());
                                    Toaster.show(BaseApplication.getInstance(), "不能超过库存量", 0);
                                } else {
                                    currentCount = tempNum;
                                }
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String text = editText.getText().toString();
                    // A number below minNum that is left in the field is replaced by the last
                    // accepted currentCount once focus leaves.
                    if (!hasFocus && maxNum > 0 && StringUtil.isNumber(text)
                            && Long.parseLong(text) < minNum) {
                        editText.setText(String.valueOf(currentCount));
                        Toaster.show(BaseApplication.getInstance(), "不能小于起订量", 0);
                    }
                }
            });
        }
    }

    /**
     * 设置默认视图
     *
     * @param addButtonId  ++
     * @param editViewId   显示数量
     * @param subButtonId   --
     */
    public void setupViewsDefault(int addButtonId,
                                  int editViewId,
                                  int subButtonId) {
        // Reuses the current layoutRes: add_sub_edit_view, or whatever the last setupViews call
        // passed.
        setupViews(addButtonId, editViewId, subButtonId, layoutRes);
    }

    /**
     * 设置当前数量
     *
     * @param num 当前数量
     */
    public void setNum(long num) {
        if (maxNum == 0) {
            minNum = 0;
            editText.setClickable(false);
            editText.setEnabled(false);
            editText.setFocusable(false);
        }

        editText.setClickable(true);
        editText.setEnabled(true);
        editText.setFocusable(true);

        // Clamps to the maximum first and then the minimum, so the minimum wins if they cross: num
        // 8, max 5, min 10 gives 5 and then 10.
        if (num > maxNum) {
            num = maxNum;
        }
        if (num < minNum) {
            num = minNum;
        }
        // With no stock the stored count is 1, whatever the clamped value was.
        currentCount = maxNum == 0 ? 1 : num;
        editText.setText(String.valueOf(currentCount));
    }

    /**
     * 设置最大值
     *
     * @param maxNum 最大值
     */
    public void setMaxNum(long maxNum) {
        // Neither limit setter re-clamps currentCount or the shown text; setNum does that.
        this.maxNum = maxNum;
    }

    /**
     * 设置最小值
     *
     * @param minNum 最小值
     */
    public void setMinNum(long minNum) {
        this.minNum = minNum;
    }

    public long getCurrentCount() {
        // A blank field reports 0 even though currentCount still holds the last accepted value.
        if (editText != null && StringUtil.isEmpty(editText.getText().toString().trim())) {
            return 0L;
        }
        return currentCount;

    }

    public void setCurrentCount(long currentCount) {
        // Updates the field only; the text shown is unchanged.
        this.currentCount = currentCount;
    }

    @Override
    public void onClick(View v) {
        // The checks run in order (no stock, promotion, special item), and the first one that
        // fails shows its toast in place of the change.
        if (v.getId() == addButtonId) {
            if (maxNum == 0) {
                Toaster.show(BaseApplication.getInstance(), "暂无库存");
            } else if (!editable) {
                Toaster.show(BaseApplication.getInstance(), "促销商品，购买数量不可编辑");
            } else if (!specialEditable) {
                editText.setEnabled(false);
                Toaster.show(BaseApplication.getInstance(), "特殊商品，购买数量不可编辑");
            } else {
                increase();
            }
        } else {
            if (maxNum == 0) {
                Toaster.show(BaseApplication.getInstance(), "暂无库存");
            } else if (!editable) {
                Toaster.show(BaseApplication.getInstance(), "促销商品，购买数量不可编辑");
            } else if (!specialEditable) {
                editText.setEnabled(false);
                Toaster.show(BaseApplication.getInstance(), "特殊商品，购买数量不可编辑");
            } else {
                decrease();
            }
        }
    }

    private void decrease() {
        // At the minimum the count stays as it is and the listener is not called.
        if (currentCount <= minNum) {
            Toaster.show(BaseApplication.getInstance(), "已达下限", 0);
        } else {
            currentCount--;
            // setText fires the watcher, which parses this same value and stores it again.
            editText.setText(String.valueOf(currentCount));
            if (listener != null) {
                listener.subCallback(currentCount);
            }
        }
    }

    private void increase() {
        if (currentCount >= maxNum) {
            Toaster.show(BaseApplication.getInstance(), "已达上限", 0);
        } else {
            currentCount++;
            // The listener gets the new count only after the text has been updated.
            editText.setText(String.valueOf(currentCount));
            if (listener != null) {
                listener.addCallback(currentCount);
            }
        }
    }

    public void setAddOrSubListener(OnAddSubChangeListener l) {
        this.listener = l;
    }

    public interface OnAddSubChangeListener {
        void addCallback(long count);

        void subCallback(long count);
    }

    public void disableEditing() {
        editable = false;
        // TYPE_NULL stops keyboard input in the field; the buttons are refused separately through
        // the editable flag.
        editText.setInputType(InputType.TYPE_NULL);
    }

    public void disableSpecialEditing() {
        specialEditable = false;
        editText.setInputType(InputType.TYPE_NULL);
    }

}
