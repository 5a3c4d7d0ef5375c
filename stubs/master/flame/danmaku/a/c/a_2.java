// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.a.c;

import master.flame.danmaku.b.a.d;
import master.flame.danmaku.b.a.f;

/**
 * Stand-in for DanmakuFlameMaster's DrawHandler.Callback under the code's obfuscated name.
 */
public interface a_2 {
    void prepared();

    void updateTimer(f timer);

    void danmakuShown(d danmaku);

    void drawingFinished();
}
