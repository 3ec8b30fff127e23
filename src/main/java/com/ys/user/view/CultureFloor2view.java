/*
 * Section view that shows a culture class's title, tag, description and advert image; tapping the
 * image plays the class's advert URL in PlayActivity. setData stores the item that the click
 * handler reads later, so taps before setData do nothing. How the player is launched depends on
 * the API level and on whether the context is an Activity.
 */
package com.ys.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.user.activity.PlayActivity;
import com.ys.user.entity.EXPEnterpriseCultureClass;

import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class CultureFloor2view extends LinearLayout {

    EXPEnterpriseCultureClass data;

    TextView dsc;

    TextView classTag_tv;

    TextView title_tv;

    AutoLoadImageView avatar;

    public CultureFloor2view(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the same 15dp top margin as the other culture floor view, so the stacked sections
        // are spaced evenly.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, CommonUtil.dip2px(context, 15.0f), 0, 0);
        setLayoutParams(params);
        inflate(context, R.layout.culture_floor2_view, this);
        this.avatar = (AutoLoadImageView) findViewById(R.id.avatar);
        this.classTag_tv = (TextView) findViewById(R.id.classTag_tv);
        this.title_tv = (TextView) findViewById(R.id.title_tv);
        this.dsc = (TextView) findViewById(R.id.dsc);
        this.avatar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (CultureFloor2view.this.data != null) {
                    Intent intent = new Intent(CultureFloor2view.this.getContext(), PlayActivity.class);
                    // PlayActivity receives the advert URL as "path" and the class's description,
                    // not its name, as "title".
                    intent.putExtra("TRANSITION", true);
                    intent.putExtra("path", CultureFloor2view.this.data.advertUrl);
                    intent.putExtra("title", CultureFloor2view.this.data.dsc);
                    // Shared-element transitions need Lollipop, so older devices get a plain start
                    // with a fade, and the fade is applied only when the context is an Activity.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CultureFloor2view.this.getContext().startActivity(intent);
                        if (CultureFloor2view.this.getContext() instanceof Activity) {
                            ((Activity) CultureFloor2view.this.getContext()).overridePendingTransition(cn.udesk.R.anim.abc_fade_in, cn.udesk.R.anim.abc_fade_out);
                        }
                    } else if (CultureFloor2view.this.getContext() instanceof Activity) {
                        Activity activity = (Activity) CultureFloor2view.this.getContext();
                        // The tapped image is paired with the transition name "IMG_TRANSITION",
                        // which the started screen must use to animate the shared element.
                        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(v, "IMG_TRANSITION")).toBundle());
                    } else {
                        // A non-Activity context cannot supply transition options, so the activity
                        // is started without them.
                        ActivityCompat.startActivity(CultureFloor2view.this.getContext(), intent, null);
                    }
                }
            }
        });
    }

    /**
     * Each text field is concatenated with "", so a null field shows as "null"; the logo URL is
     * loaded into the image the same way.
     */
    public void setData(EXPEnterpriseCultureClass item) {
        this.data = item;
        this.title_tv.setText(item.className + "");
        this.classTag_tv.setText(item.classTag + "");
        this.avatar.load(item.advertLogo + "");
        this.dsc.setText(item.dsc + "");
    }
}
