// Stand-in for DanmakuFlameMaster's danmaku item (not the real library).
package master.flame.danmaku.danmaku.model;

/** One comment that crosses the danmaku view from right to left. */
public class BaseDanmaku {
    public CharSequence text;
    public int textColor = 0xFFFFFFFF;
    /** In px; 0 takes the view's default. */
    public float textSize;
    /** Time on the view's clock when it entered, set by the view. */
    public long time = -1;
}
