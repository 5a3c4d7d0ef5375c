// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.b.a;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakus (a collection of items) under the code's
 * obfuscated name.
 */
public interface m {
}
