package com.tencent.giftrain;

/**
 * One falling item of the gift rain: its place, image, index and state. Type 0 is a packet that
 * can be tapped, 3 a tapped one, 5 exploding, 7 opening as a gift, 12 a ribbon; typeIndex counts
 * the frames spent in the current type.
 */
public class RedPacket {
    public int direction;
    public boolean fullOpen;
    private int mX;
    private int mY;
    private int imageRes;
    private int index = -1;
    private int type;
    private int typeIndex;

    public RedPacket(int x, int y) {
        mX = x;
        mY = y;
    }

    public int nextX(int dx) {
        return mX += dx;
    }

    public int nextY(int dy) {
        return mY += dy;
    }

    public void setXY(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getmX() {
        return mX;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    /** Also restarts the frame count. */
    public void setType(int type) {
        this.type = type;
        typeIndex = 0;
    }

    public int addTypeIndex(int n) {
        return typeIndex += n;
    }

    public boolean isClickable() {
        return type == 0;
    }

    public boolean isInArea(int x, int y, int width, int height) {
        return x >= mX && x <= mX + width && y >= mY && y <= mY + height;
    }
}
