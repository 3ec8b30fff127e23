/*
 * A ViewPager with only the XML-inflation constructor. It passes the context and attributes
 * straight to ViewPager and overrides no behaviour.
 */
package core.windget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;

import java.lang.reflect.Field;

public class CustomViewPage extends ViewPager
{

    private static final String TAG = "CustomScrollView";

    protected Field scrollView_mScroller;

    private GestureDetector mGestureDetector;

    public CustomViewPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }



}
