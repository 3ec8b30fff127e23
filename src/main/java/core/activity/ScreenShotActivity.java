/*
 * Shows the image at the path passed in the intent over a half-transparent black backdrop, with an
 * optional bar of three text buttons below it. toActivity packs the path and the share flag into
 * the intent that onCreate reads back. The listener sits in a static field, so it must be set
 * before a share title is tapped, and it stays set for every later instance. Each button's title
 * is also its tag, and onClick compares the tag to choose a callback. The activity registers with
 * AppContext in onCreate and removes itself in onDestroy.
 */
package core.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.AppContext;

/**
 * Shows a saved screenshot with buttons to share it to WeChat friends or Moments. The share itself
 * is left to the listener; the sharing screen closes this one when the share is done.
 */
public class ScreenShotActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so one listener serves all instances and outlives them; while it is null, the share
     * titles only close the screen.
     */
    private static OnShareResultLinstener onShareResultLinstener;
    private String imagePath;

    /**
     * @param share whether the share buttons are shown
     */
    public static void toActivity(Activity activity, String imagePath, boolean share) {
        // The two extras are read back in onCreate under the same keys, so both sides must change
        // together.
        Intent intent = new Intent(activity, ScreenShotActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("share", share);
        activity.startActivity(intent);
    }

    public static void setOnShareResultLinstener(OnShareResultLinstener listener) {
        onShareResultLinstener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppContext) getApplication()).addActivity(this);
        imagePath = getIntent().getStringExtra("imagePath");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Black at half opacity.
        root.setBackgroundColor(0x80000000);
        // Root carries the same listener, so a tap outside the buttons reaches onClick with no tag
        // and closes the screen.
        root.setOnClickListener(this);
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        // Height 0 with weight 1 lets the image take all the height the bar leaves.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        // Visible when the extra is absent; GONE takes the bar out of layout, so the image fills
        // the screen.
        bar.setVisibility(getIntent().getBooleanExtra("share", true) ? View.VISIBLE : View.GONE);
        root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // onClick matches these exact strings through the tag, so a title changed here must change
        // there too.
        for (String title : new String[]{"微信好友", "朋友圈", "取消"}) {
            TextView button = new TextView(this);
            button.setText(title);
            button.setTag(title);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 40, 0, 40);
            button.setOnClickListener(this);
            // Width 0 with weight 1 gives the three buttons equal columns.
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // A share title tapped while no listener is set falls through to finish().
        if ("微信好友".equals(v.getTag()) && onShareResultLinstener != null) {
            onShareResultLinstener.onShareWeixin(imagePath);
        } else if ("朋友圈".equals(v.getTag()) && onShareResultLinstener != null) {
            onShareResultLinstener.onShareWeixinCircle(imagePath);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ((AppContext) getApplication()).remove(this);
        super.onDestroy();
    }

    public interface OnShareResultLinstener {
        void onShareWeixin(String imagePath);

        void onShareWeixinCircle(String imagePath);
    }
}
