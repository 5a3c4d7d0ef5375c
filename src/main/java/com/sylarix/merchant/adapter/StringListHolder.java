/*
 * Holds a public list of strings, also readable through getItems.
 */
package com.sylarix.merchant.adapter;

import java.util.List;

public class StringListHolder {
    public List<String> items;

    public List<String> getItems() {
        return items;
    }
}
