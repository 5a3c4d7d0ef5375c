// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.b.a;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuTimer under the code's obfuscated name: the view's
 * current time in ms.
 */
public class f {
    public long a;
}
