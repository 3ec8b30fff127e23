package core.event;

/**
 * Posted by the parsers when the server answers code 0 (signed in, extral holds the session data)
 * or -1 (not signed in).
 */
public class CheckLoginEvent {
    private int code;
    private String message;
    private String extral;

    public CheckLoginEvent(int code, String message, String extral) {
        this.code = code;
        this.message = message;
        this.extral = extral;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExtral() {
        return extral;
    }
}
