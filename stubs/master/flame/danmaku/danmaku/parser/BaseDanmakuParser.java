// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser: parse() gives the items the view starts
 * with.
 */
public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();
}
