// Stand-in for the SVGA player's callback (not the real library).
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onFinished();
}
