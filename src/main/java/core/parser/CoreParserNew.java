/*
 * Callbacks for a parsed server answer: the envelope with its payload read as T, a server error
 * with its text, and network or app failures.
 */
package core.parser;

import core.po.CoreDomain;

/**
 * The callbacks of BaseParserNew and BaseParserOriginal.
 */
public interface CoreParserNew<T> {
    void pareserAll(CoreDomain coreDomain, T t);

    void pareserError(CoreDomain coreDomain, String exception);

    void pareserNetWorkError(String message);

    void pareserSystemError(String message);
}
