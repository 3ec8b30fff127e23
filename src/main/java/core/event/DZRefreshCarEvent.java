package core.event;

/**
 * Asks the shopping cart to reload; posted by the web pages after they change it.
 */
public class DZRefreshCarEvent {
    private int type;

    public DZRefreshCarEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
