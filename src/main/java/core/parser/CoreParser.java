package core.parser;

/**
 * The failures a BaseParser reports besides the server's own errors.
 */
public interface CoreParser<T> {
    void pareserNetWorkError(String message);

    void pareserSystemError(String message);
}
