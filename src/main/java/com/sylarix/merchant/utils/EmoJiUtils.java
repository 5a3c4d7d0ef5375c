/*
 * Reports whether text contains emoji by walking it one Unicode code point at a time and testing
 * each against fixed emoji ranges and single characters. The first hit ends the scan.
 */
package com.sylarix.merchant.utils;

/**
 * 表情符号（emoji）判断
 */
public class EmoJiUtils {

    /**
     * 文字里没有 emoji 时返回 true；null 或空串也算没有
     */
    public static boolean noContainsEmoji(String source) {
        if (source == null) {
            return true;
        }
        int i = 0;
        while (i < source.length()) {
            // codePointAt joins a surrogate pair, so an emoji outside the BMP such as U+1F600 is
            // tested as one value and the index then skips two chars.
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * Emoji blocks and the joiners used inside emoji sequences; CJK text, letters, digits and
     * ordinary punctuation are not in these ranges.
     */
    private static boolean isEmoji(int codePoint) {
        // ©, ® and ™ are included, so text containing them is rejected too.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 麻将牌、扑克、表情、交通、符号等
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 杂项技术符号，如 ⌚ ⏰
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头、⭐ 等
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // 变体选择符
                || codePoint == 0x200D                          // 零宽连接符
                || codePoint == 0x20E3                          // 组合用方框，如 1️⃣
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x3297 || codePoint == 0x3299
                || codePoint == 0x00A9 || codePoint == 0x00AE
                || codePoint == 0x2122;
    }
}
