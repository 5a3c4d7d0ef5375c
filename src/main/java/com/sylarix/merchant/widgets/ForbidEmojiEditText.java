/*
 * Edit field that rejects inserted text containing flagged characters. Before each change it saves
 * the current text, and when the inserted span is flagged it restores that text, shows a toast and
 * moves the cursor to the end. The restoring flag covers the watcher's own setText so that change
 * is not checked again. A touch listener lets the field scroll its own text while the text
 * overflows. The one- and two-argument constructors always install both listeners; the
 * three-argument one installs them only when styled attribute 0 is false.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.utils.Toaster;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForbidEmojiEditText extends EditText {
    /**
     * Text as it stood before the current change; it is put back when the inserted span is
     * rejected.
     */
    private String lastText;
    private int selectionPos;
    /**
     * True from the rejecting setText until the onTextChanged call that this setText causes, so
     * that call neither saves a snapshot nor checks text.
     */
    private boolean restoring;
    private Context context;
    /**
     * Read only by the three-argument constructor; stays null in the other two constructors.
     */
    private Boolean forbidEmoji;

    public ForbidEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addInputFilter();
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addInputFilter();
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Reads attribute index 0 of the styleable, defaulting to false, and installs the
        // listeners only when it is false.
        TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.ForbidEmojiEditText);
        forbidEmoji = a.getBoolean(0, false);
        if(!forbidEmoji){
            addInputFilter();
        }
        a.recycle();
    }

    private void addInputFilter(){
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during a restore so lastText keeps the last accepted text.
                if (!restoring) {
                    selectionPos = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!restoring) {
                    // count is the number of inserted characters, so pure deletions are never
                    // checked.
                    if (count >= 1) {
                        try {
                            // Takes the inserted span from start, where the change begins.
                            CharSequence inputStr = s.subSequence(start,start + count);
                            // Example: the field holds "ab", so lastText is "ab"; when a flagged
                            // character is then typed, the field is reset to "ab".
                            if (containsInvalidChar(inputStr.toString()) || containsEmoji(inputStr.toString())) {
                                // Set before setText because setText fires this watcher again; the
                                // else branch below clears the flag.
                                restoring = true;
                                Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.input_emoticons_are_not_supported));
                                setText(lastText);
                                CharSequence text = getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    // The cursor goes to the end of the restored text, not back to
                                    // where it was.
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        } catch (Exception e) {
                            // 光标位置与输入内容不一致时忽略
                        }
                    }

                } else {
                    // Runs for the change caused by the restoring setText and re-enables checking.
                    restoring = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text overflows, the parent stops intercepting touches until the finger
                // lifts, so drags scroll this field.
                if (canScroll(ForbidEmojiEditText.this)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                // Returning false keeps the EditText's normal touch handling, such as cursor
                // placement.
                return false;
            }
        });

    }

    /**
     * judge the EditText if or if not can be scroll
     *
     * @return true:can be scrolled false:can not be scrolled
     */
    private boolean canScroll(EditText editText) {
        // scrollHeight is the text layout height minus the visible content height. For a layout of
        // 500 in a view of 300 with 20+20 padding it is 240, and at scrollY 0 the result is true.
        // Short text gives a negative value, and the result is false.
        int scrollY = editText.getScrollY();
        // calculate the view area
        int scrollHeight = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText
                 .getCompoundPaddingBottom());
        // If the scroll height is not zero, can be scroll
        if (scrollHeight == 0) {
            return false;
        } else {
            return ((scrollY > 0) || (scrollY < scrollHeight-1));
        }
    }

    /**
     * 字符串中是否包含表情,通过判断一个string的最大码值是否在0xFFFF之外
     */
    public static boolean containsInvalidChar(String str) {
        // Scans UTF-16 units. Any surrogate half, and so every character outside the basic plane,
        // fails isValidChar, as do control characters other than NUL, tab, LF and CR.
        boolean invalid = false;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char hs = str.charAt(i);
            if (!isValidChar(hs)) {
                invalid = true;
                break;
            }
        }
        return invalid;
    }

    private static boolean isValidChar(char c) {
        return (c == 0x0) ||
                (c == 0x9) ||
                (c == 0xA) ||
                (c == 0xD) ||
                ((c >= 0x20) && (c <= 0xD7FF)) ||
                ((c >= 0xE000) && (c <= 0xFFFD)) ||
                ((c >= 0x10000) && (c <= 0x10FFFF));
    }

    /**
     * 检测是否输入了emoji表情
     */
    public boolean containsEmoji(String str) {
        // Compiled on every call; a single match anywhere in the inserted span is enough to reject
        // it.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(str);
        if (emojiMatcher.find()) {// 判断是否包含emoji
            return true;
        }
        return false;
    }
}
