// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.m;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser under the code's obfuscated name: parse()
 * gives the items the view starts with.
 */
public abstract class a_2 {

    protected abstract m parse();
}
