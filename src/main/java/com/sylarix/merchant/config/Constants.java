/*
 * Shared path names: ModuleDirs holds one directory-name string per module, plus a fixed absolute
 * poster image path.
 */
package com.sylarix.merchant.config;

import com.sylarix.merchant.utils.FileUtil;

/**
 * 常量
 */
public interface Constants {
    /**
     * 模块所用路径
     */
    public class ModuleDirs {
        /**
         * Static but not final, so any code may reassign these directory names at runtime.
         */
        public static String buyDir = "buy";
        public static String supplyDir = "supply";
        public static String buyofferDir = "buyoffer";

        /**
         * 头像
         */
        public static String avatarDir = "avatar";
        /**
         * 专家
         */
        public static String expertDir = "expert";
        /**
         * 产品
         */
        public static String productDir = "product";
        public static String kindeditorDir = "www_kindeditor";

        /**
         * 店铺
         */
        public static String shopDir = "shop";


        /**
         * 用户
         */
        public static String userDir = "user";

        /**
         * 回复
         */
        public static String commentsDir = "comments";
    }

    /**
     * Resolved once at interface initialization by asking FileUtil for posterimg.jpg under
     * DownLoad; the string then stays fixed.
     */
    final public static String posterImagePath = FileUtil.getFile("DownLoad", "posterimg"
            + ".jpg").getAbsolutePath();

}
