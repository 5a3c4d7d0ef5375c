/*
 * Row model for the SEARCH_HISTORY table, described by DbAnn annotations: an autoincrementing
 * integer key, the searched text as VARCHAR and an integer search kind.
 */
package com.sylarix.merchant.bean.history;

import com.sylarix.merchant.db.DbAnn;
import com.sylarix.merchant.db.DbType;

@DbAnn(tableName = "SEARCH_HISTORY")
public class SearchHistoryModel {

    /**
     * Marked as key and autoincrement; the two-argument constructor leaves it at 0, the int
     * default, until setId runs.
     */
    @DbAnn(type=DbType.INTEGER, isKey = true, isAutoincrement = true)
    public int _id;

    @DbAnn(type= DbType.VARCHAR)
    public String textContent;

    @DbAnn(type= DbType.INTEGER)
    //搜索的种类
    public int selectType;

    /**
     * No-argument constructor that leaves every field at its default: 0 for the ints and null for
     * the text.
     */
    public SearchHistoryModel(){

    }

    /**
     * Fills only the text and the search kind, leaving the key unset.
     */
    public SearchHistoryModel(String textContent, int selectType){
        this.textContent = textContent;
        this.selectType = selectType;
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public int getSelectType() {
        return selectType;
    }



    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

}
