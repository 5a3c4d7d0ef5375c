package com.sylarix.merchant.controller.order;

import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The order search screen: nothing in the app opens it, and started directly it only shows its
 * title.
 */
public class SearchOrderActivityTest extends JobTest {

    @Test
    public void startedDirectlyItShowsItsTitle() {
        signIn(SELLER, true);
        SearchOrderActivity activity = launch(SearchOrderActivity.class);
        TextView title = (TextView) activity.findViewById(R.id.common_navigation_title);
        assertEquals(activity.getString(R.string.order_search), title.getText().toString());
    }
}
