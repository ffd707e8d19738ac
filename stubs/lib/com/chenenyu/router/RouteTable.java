package com.chenenyu.router;

import java.util.Map;

/**
 * Stands in for RouteTable of the chenenyu router (not served by any registry): adds route names
 * and the activity classes they open. Written from the callers.
 */
public interface RouteTable {

    void handle(Map<String, Class<?>> map);
}
