/*
 * Receives named events with optional maps, and flagged result or error strings.
 */
package com.qb.monitor;

import java.util.Map;

public interface Callback {
    void onEvent(String event, Map<String, String> map);

    void onResult(boolean isConnected, String result);

    void onError(boolean isConnected, String result);
}
