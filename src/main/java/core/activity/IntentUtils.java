package core.activity;

/**
 * Intent extra keys shared between screens.
 */
public class IntentUtils {
    /**
     * Compressed image of the previous screen, shown behind a SlidingActivity while it is swiped away.
     */
    public static final String KEY_PREVIEW_IMAGE = "preview_image";
}
