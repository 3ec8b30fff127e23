package core.util;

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
}
