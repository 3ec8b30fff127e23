/*
 * Holder for one server answer, filled through its setters and read by the parsers. The
 * three-argument constructor lets a caller build an answer locally, leaving data and extral null.
 */
package core.po;

/**
 * The server's answer envelope: {"result":true,"code":1,"message":"","data":"<JSON text>","extral":...}.
 * data holds the payload as JSON text; the parsers read it into the caller's type.
 */
public class CoreDomain {
    private boolean result;
    /**
     * Boxed, so an answer without a code reads null, and unboxing that to long throws.
     */
    private Long code;
    private String message;
    private String data;
    private String extral;

    public CoreDomain() {
    }

    public CoreDomain(boolean result, String message, long code) {
        this.result = result;
        this.message = message;
        // The long argument is boxed into the Long field.
        this.code = code;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtral() {
        return extral;
    }

    public void setExtral(String extral) {
        this.extral = extral;
    }
}
