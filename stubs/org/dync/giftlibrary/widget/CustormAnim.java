// Stand-in for the gift library's gift row animation (not the real library).
package org.dync.giftlibrary.widget;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides a gift row in from the left. */
public class CustormAnim {

    public Animation giftEnter() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        return animation;
    }
}
