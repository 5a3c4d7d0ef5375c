// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.b.a;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (one item) under the code's obfuscated name:
 * b = text, l = padding, j = text size in px, e = text colour, k = border colour; d(time) sets
 * the time in ms at which the item appears.
 */
public class d {
    public CharSequence b;
    public int l;
    public float j;
    public int e;
    public int k;

    long time;

    /** setTime */
    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
