package core.util;

import core.po.CoreDomain;

/**
 * Answer of a HttpUtil request whose whole body is T (no envelope), e.g. an outside service.
 */
public interface PostResultListenerOriginal<T> {
    void success(CoreDomain coreDomain, T t);

    void error(CoreDomain coreDomain, String message);
}
