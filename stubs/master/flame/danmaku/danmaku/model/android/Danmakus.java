// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Stand-in for DanmakuFlameMaster's Danmakus (an empty item collection, as a parser returns it).
 */
public class Danmakus implements IDanmakus {
}
