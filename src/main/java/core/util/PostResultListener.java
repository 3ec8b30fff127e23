package core.util;

import core.po.CoreDomain;

/**
 * Answer of a HttpUtil request in the server's envelope. T is read from the envelope's data. error
 * gets a null CoreDomain when the server could not be reached.
 */
public interface PostResultListener<T> {
    void success(CoreDomain coreDomain, T t);

    void error(CoreDomain coreDomain, String message);
}
