/*
 * Receives each named event with its string parameters, as forwarded by PromoLogger.
 */
package com.dradario.custoppromos.e;

import java.util.Map;

public interface LogSink {
    void logEvent(String event, Map<String, String> params);
}
