/*
 * Checks the community screen for the signed-in seller. It reads the member counts and the
 * default-period sales, then picks start and end dates through the date dialogs and searches
 * again. pickDate finds the dialog's number wheels by walking its view tree and turns them the way
 * a scroll would, then presses OK. Each date has to be set before the search click, which reads
 * them from the screen.
 */
package com.sylarix.merchant.controller.marketing;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The community: members joined today, this month and in all; the seller's and the members'
 * sales and commissions between two chosen dates.
 */
public class GroupActivityTest extends JobTest {

    @Test
    public void showsMembersAndTheSalesBetweenChosenDates() {
        signIn(SELLER, true);
        GroupActivity activity = launch(GroupActivity.class);
        assertEquals("0", text(activity, R.id.tv_today));
        assertEquals("0", text(activity, R.id.tv_month));
        assertEquals("3", text(activity, R.id.tv_total));
        // the last month: no sales
        assertEquals("0.00", text(activity, R.id.tv_my_amount));
        // The members' sales, like the seller's own, are zero for the default period.
        assertEquals("0.00", text(activity, R.id.tv_group_amount));

        // Clicking the start row shows a date dialog, and pickDate acts on the latest one.
        activity.findViewById(R.id.rl_start_time).performClick();
        settle();
        pickDate(2018, 1, 1);
        activity.findViewById(R.id.rl_end_time).performClick();
        settle();
        pickDate(2018, 12, 31);
        assertEquals("2018-01-01", text(activity, R.id.tv_start_time));
        assertEquals("2018-12-31", text(activity, R.id.tv_end_time));
        activity.findViewById(R.id.tv_search).performClick();
        settle();

        // In this data each commission is a tenth of its sales: 300.00 gives 30.00 and 200.00
        // gives 20.00.
        assertEquals("300.00", text(activity, R.id.tv_my_amount));
        assertEquals("30.00", text(activity, R.id.tv_my_cash));
        assertEquals("200.00", text(activity, R.id.tv_group_amount));
        assertEquals("20.00", text(activity, R.id.tv_group_cash));
    }

    /** Turns the wheels of the date dialog shown last to the date, as a user does, then OK. */
    private static void pickDate(int year, int month, int day) {
        // This takes the alert dialog shown last, so it must run right after the click that opened
        // the date dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are gathered depth-first in view order and assigned as year, month and day,
        // so the first three NumberPickers in the tree must be in that order.
        collect(dialog.getWindow().getDecorView(), wheels);
        int[] values = {year, month, day};
        for (int i = 0; i < values.length; i++) {
            // The private setValueInternal is called with notify set to true, so the change
            // listener fires as it would on a user's scroll. The public setValue does not notify.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        }
        // OK is what applies the chosen date to the screen's start or end label.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Descends through every ViewGroup and collects each NumberPicker without looking inside it.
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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
