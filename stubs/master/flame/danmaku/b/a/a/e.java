// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.m;

/**
 * Stand-in for DanmakuFlameMaster's Danmakus (an empty item collection, as a parser returns it)
 * under the code's obfuscated name.
 */
public class e implements m {
}
