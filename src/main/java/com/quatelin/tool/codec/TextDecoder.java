package com.quatelin.tool.codec;

/**
 * Reads strings that the app keeps hidden in its resources (SharedPrefsConfigStore's bundled
 * config). Those strings are not decoded in this build: decode gives null, which the callers
 * take as "nothing bundled" (a null JSON parses to no config), so the config comes from the
 * server's sync instead.
 */
public class TextDecoder {

    /**
     * @param key  key the text was encoded with
     * @param text encoded text
     * @return null: hidden text is not decoded
     */
    public static String decode(String key, String text) {
        return null;
    }
}
