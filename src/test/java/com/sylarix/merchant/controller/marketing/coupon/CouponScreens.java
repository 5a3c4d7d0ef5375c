/*
 * Acts as a user on the coupon screens: dates are set by turning the wheels of a dialog and
 * confirming it, and recycler rows are read by scrolling to each one and letting a frame pass so
 * it gets bound. Every action ends with idleFrame, so the screen has caught up before the caller's
 * next assertion.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the coupon tests do on these screens as a user: turn the wheels of a date dialog, find a
 * row of a list by its text.
 */
final class CouponScreens {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private CouponScreens() {
    }

    /** Turns the wheels (year, month, day) of the dialog shown last to the values, then OK. */
    static void pickDate(int... values) {
        // Throws ClassCastException if the last dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are gathered depth first, so values[0] goes to the first wheel found in the
        // dialog's view tree, and so on.
        collect(dialog.getWindow().getDecorView(), wheels);
        // Passing fewer values than there are wheels turns only the first wheels; the others keep
        // the date shown.
        for (int i = 0; i < values.length; i++) {
            // Reflection on the private setter. Its true argument makes the picker notify its
            // value-change listener, which the public setValue does not do.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's effects on the screen be laid out before the caller looks.
        idleFrame();
    }

    /** The row of the recycler list whose view textId shows text, scrolled to; null when none. */
    static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling, then idling one frame, binds the row at position i, so a holder exists
            // even for rows that were off screen.
            list.scrollToPosition(i);
            idleFrame();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A holder can still be null if the row didn't lay out; such a row is skipped, not
            // matched.
            if (holder != null && text.equals(((TextView) holder.itemView.findViewById(textId)).getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The texts of view textId in every row of the recycler list. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFrame();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Unlike row, there is no null check: every row must be bound after its scroll, or
            // this throws.
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Lets the next frame lay the screen out. */
    static void idleFrame() {
        // Runs the main-looper tasks due within the next 100 ms of simulated time, one frame's
        // worth and more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Recurses through every ViewGroup. A NumberPicker is added but not searched any deeper.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
