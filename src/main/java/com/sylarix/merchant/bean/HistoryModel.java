/*
 * Maps one saved search term to the T_SEARCH_HISTORY table through DbAnn annotations, with
 * selectType telling hot searches apart from history entries.
 */
package com.sylarix.merchant.bean;

import com.sylarix.merchant.db.DbAnn;
import com.sylarix.merchant.db.DbType;

@DbAnn(tableName = "T_SEARCH_HISTORY")
public class HistoryModel {
    /**
     * Key column flagged autoincrement, so a model built with the two-argument constructor keeps
     * the Java default 0 in _id unless setId or a direct field write gives it a value.
     */
    @DbAnn(isKey = true, isAutoincrement = true, type = DbType.INTEGER)
    public int _id;
    @DbAnn(type = DbType.VARCHAR)
    public String textContent;
    @DbAnn(type = DbType.INTEGER)
    public int selectType;//区分热点搜索，与历史搜索

    public HistoryModel() {
    }

    public HistoryModel(String textContent, int selectType) {
        this.textContent = textContent;
        this.selectType = selectType;
    }

    public int getId() {
        return _id;
    }

    public void setId(int _id) {
        this._id = _id;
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
