/*
 * Opens the country-code picker from the log-in screen's password page and chooses a code. The
 * test reads the picker's first list row by row to learn both the shown names and Hong Kong's
 * adapter position. It then clicks that position, confirms with the complete button, and checks
 * that the pop-up is gone, the code label changed and the typed account was cleared.
 */
package com.sylarix.merchant.controller.login;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ContentOnePicker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Pick the country code of the phone number on the log-in screen, from the server's list.
 */
public class AreaCodeTest extends LoginSteps {

    @Test
    public void userPicksHongKongAndTheLoginUsesPlus852() {
        LoginActivity login = launch(LoginActivity.class);
        View page = page(login, AccountPasswordLoginNewFragment.class);
        // Before any choice the label shows the default +86.
        assertEquals("+86", text(page, R.id.login_area_code_tv));
        // A number is typed first so that the last assertion can show that choosing a code empties
        // the account field.
        type(page, R.id.login_input_account_et, "13800138000");

        page.findViewById(R.id.login_area_code_tv).performClick();
        settle();
        View popup = window(login, R.id.address_picker);
        assertEquals(login.getString(R.string.area_code), text(popup, R.id.title));
        // The picker can hold several lists, and the country names are in the first one.
        ListView countries = ((ContentOnePicker) popup.findViewById(R.id.address_picker)).getMlistViews().get(0);
        ListAdapter rows = countries.getAdapter();
        List<String> names = new ArrayList<>();
        int hongKong = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            // Blank rows are left out of names, but i still counts them. hongKong is therefore an
            // adapter position, which is what performItemClick needs.
            String name = text(rows.getView(i, null, countries), R.id.address_tv).trim();
            if (!name.isEmpty()) {
                names.add(name);
            }
            if (name.equals("中国香港")) {
                hongKong = i;
            }
        }
        // Joining the names into one string checks both the set of countries and their order, and
        // it also guarantees that hongKong is no longer -1 before it is used below.
        assertEquals("[中国, 中国香港, 中国澳门, 中国台湾, United States, 日本]", names.toString());

        countries.performItemClick(rows.getView(hongKong, null, countries), hongKong, hongKong);
        // Clicking a row only selects it. The complete button is what applies the code and closes
        // the pop-up.
        popup.findViewById(R.id.complete).performClick();
        settle();

        // window() finds nothing once the pop-up has been removed from the window manager.
        assertNull(window(login, R.id.address_picker));
        assertEquals("+852", text(page, R.id.login_area_code_tv));
        assertEquals("", text(page, R.id.login_input_account_et));
    }
}
