// Stand-in for DanmakuFlameMaster's danmaku view interface (not the real library).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {

    void setVisibility(int visibility);

    void addDanmaku(BaseDanmaku item);

    void pause();

    void resume();

    void release();
}
