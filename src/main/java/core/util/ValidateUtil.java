package core.util;

import android.util.Patterns;

/**
 * Form field checks.
 */
public class ValidateUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /**
     * An e-mail address such as name@example.com.
     */
    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
