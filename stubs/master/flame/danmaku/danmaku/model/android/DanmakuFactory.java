// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuFactory: createDanmaku(type) makes a new item.
 */
public class DanmakuFactory {

    /**
     * The type is ignored here; the library makes a different item class for each type.
     */
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku();
    }
}
