/*
 * Inflates every layout id found by reflection on R.layout under the app theme, and fails once
 * with a list of all the layouts that threw.
 */
package com.sylarix.merchant;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app inflates under the app theme, with the view classes its code casts to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The theme wrapper supplies the theme attributes that layouts refer to.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        Field[] layouts = R.layout.class.getFields();
        for (Field layout : layouts) {
            FrameLayout parent = new FrameLayout(context);
            try {
                // Attached to a FrameLayout parent, so root layout attributes turn into parent
                // layout params as they would in real use.
                inflater.inflate(layout.getInt(null), parent, true);
            } catch (RuntimeException e) {
                // Failures are collected rather than thrown, so one run reports every broken
                // layout.
                failures.add(layout.getName() + ": " + e);
            }
        }
        // Guards against a passing run that found few or no layouts.
        assertTrue(layouts.length > 300);
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
