package com.ys.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The outcome of binding a points card: success, message, an HTML prompt and the log lines.
 */
public class EXPIntegralCardGetResult implements Serializable {
    public boolean result;
    public String message;
    public String prompt;
    public List<EXPIntegralCardGetLogItem> logItems;
}
