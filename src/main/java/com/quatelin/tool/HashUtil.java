package com.quatelin.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes data into a name that is safe to use as a file name (lower-case hex MD5).
 */
public class HashUtil {

    /**
     * @param data   bytes to hash
     * @param length how many bytes of data, from the start, are hashed
     * @return 32 hex digits, or "" when data is null
     */
    public static String hash(byte[] data, int length) {
        if (null == data) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data, 0, Math.min(Math.max(length, 0), data.length));
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
