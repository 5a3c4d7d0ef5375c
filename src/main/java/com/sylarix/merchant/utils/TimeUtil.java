/*
 * Turns a future Unix time in seconds, given as decimal text, into the remaining days and hours,
 * as plain text or as HTML-colored numbers; past times show zero days.
 */
package com.sylarix.merchant.utils;

import android.text.Html;
import android.text.Spanned;

public class TimeUtil {
	/**
	 * 时间戳转剩余时间-->（天/小时）
	 */
	public static String getTime(String mtime) {
		Long mls=Long.valueOf(mtime)-System.currentTimeMillis()/1000;
		if(mls<0){
			return "0"+"天";
		}
		// Minutes are dropped: 90000 seconds left gives "1天1小时".
		String days = mls / 86400+ "天"+mls%86400/3600+"小时";
		return String.valueOf(Html.fromHtml(days));
	}
	/**
	 *  时间戳转剩余时间-->（天/小时）橙色数字
	 * @return Spanned
	 */
	public static Spanned getTimeSpan(String mtime) {
		Long mls=Long.valueOf(mtime)-System.currentTimeMillis()/1000;
		if(mls<0){
			return Html.fromHtml("<font color=\"#fc9e09\">0</font>"
					+"<font color=\"#9c9c9c\">天</font>");
		}
		String days2="<font color=\"#fc9e09\">"+mls / 86400+"</font>"+"天"
				+"<font color=\"#fc9e09\">"+mls % 86400 / 3600+"</font>" +"小时";
		Spanned spn = Html.fromHtml(days2);
		return spn;
	}
}
