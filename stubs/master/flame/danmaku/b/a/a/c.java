// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.b.a.a;

import java.util.Map;

import master.flame.danmaku.b.a.d;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuContext under the code's obfuscated name: the display
 * settings the view reads, and u, the factory of new items.
 */
public class c {

    /** DanmakuFactory: a(type) makes a new item. */
    public final Factory u = new Factory();

    float scrollSpeedFactor = 1.0f;
    float textScale = 1.0f;
    int maxLines = 0;

    /** create() */
    public static c a() {
        return new c();
    }

    /** setDanmakuStyle(style, value): the items' border style; this stand-in draws no border. */
    public c a(int style, float value) {
        return this;
    }

    /** setDuplicateMergingEnabled(enabled): this stand-in shows every item. */
    public c a(boolean enabled) {
        return this;
    }

    /** setScrollSpeedFactor(factor): larger is slower. */
    public c b(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** setScaleTextSize(scale) */
    public c a(float scale) {
        textScale = scale;
        return this;
    }

    /** setMaximumLines(type to lines); the right-to-left type is 1. */
    public c a(Map<Integer, Integer> maxLinesPair) {
        Integer lines = maxLinesPair == null ? null : maxLinesPair.get(1);
        maxLines = lines == null ? 0 : lines;
        return this;
    }

    /** preventOverlapping(type to enabled): this stand-in gives each item its own line. */
    public c b(Map<Integer, Boolean> overlappingEnablePair) {
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getTextScale() {
        return textScale;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public static class Factory {
        /** createDanmaku(type) */
        public d a(int type) {
            return new d();
        }
    }
}
