// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuContext: the display settings the view reads, and
 * mDanmakuFactory, the factory of new items.
 */
public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    float scrollSpeedFactor = 1.0f;
    float textScale = 1.0f;
    int maxLines = 0;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** The items' border style; this stand-in draws no border. */
    public DanmakuContext setDanmakuStyle(int style, float value) {
        return this;
    }

    /** This stand-in shows every item. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    /** Larger is slower. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        textScale = scale;
        return this;
    }

    /** Type to lines; the right-to-left type is 1. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        // Only the entry for type 1 is kept here; the library keeps a line limit for every type.
        Integer lines = maxLinesPair == null ? null : maxLinesPair.get(1);
        maxLines = lines == null ? 0 : lines;
        return this;
    }

    /** Type to enabled: this stand-in gives each item its own line. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlappingEnablePair) {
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
}
