/*
 * Publishes ten public string constants and one shared static handle array. The static initializer
 * unpacks two encoded blobs into a ten-slot array and then assigns the slots to the constants in
 * order. The handle array is written by ProductData's constructor through setCache and read by
 * LicenseData's constructor through getCache.
 */
package com.jetbrains.ls.data;

import com.intellij.ide.G.I;

public class ProductDataProperties {
    public static final String TRIAL;
    @Deprecated
    public static final String USERS;

    public static final String ASSET_DATA_ID;
    public static final String CURRENT_USERS;
    public static final String UPCOMING_USERS;
    public static final String UPCOMING_USERS_DATE;

    public static final String QODANA_PLAN;
    public static final String QODANA_CUSTOMER_CODE;
    public static final String QODANA_CUSTOMER_COUNTRY;
    public static final String QODANA_LICENSEE_EMAIL;

    /**
     * Static and shared by every caller; the static initializer sets it to null, and after that
     * only setCache changes it.
     */
    private static I[] cache;

    public static void setCache(I[] handles) {
        cache = handles;
    }

    public static I[] getCache() {
        return cache;
    }

    static {
        // Ten slots must match the total number of chunks across both blobs, since the slots are
        // assigned to the constants one by one below.
        String[] values = new String[10];
        int count = 0;
        setCache(null);
        // count carries over between the two calls, so the second blob's chunks are written after
        // the first blob's.
        count = unpack("", 5, 117, values, count);
        count = unpack("", 19, 54, values, count);
        TRIAL = values[0];
        USERS = values[1];
        ASSET_DATA_ID = values[2];
        CURRENT_USERS = values[3];
        UPCOMING_USERS = values[4];
        UPCOMING_USERS_DATE = values[5];
        QODANA_PLAN = values[6];
        QODANA_CUSTOMER_CODE = values[7];
        QODANA_CUSTOMER_COUNTRY = values[8];
        QODANA_LICENSEE_EMAIL = values[9];
    }

    // A blob holds encoded chunks, each after the first prefixed by its length as a char
    private static int unpack(String blob, int firstLength, int key, String[] target, int count) {
        int length = firstLength;
        int position = 0;
        while (true) {
            target[count++] = decode(blob.substring(position, position + length), key);
            position += length;
            // Stops as soon as the position reaches the end of the blob and returns the next free
            // slot index for the following call.
            if (position >= blob.length()) {
                return count;
            }
            length = blob.charAt(position);
            position++;
        }
    }

    // Removes the position-dependent XOR mask from an encoded chunk
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 20;
                    break;
            }
            // Each char is XORed with key ^ mask; for key 117 at index 0 the mask is 120, so the
            // value used is 117 ^ 120 = 13.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // intern lets equal decoded strings share one pooled instance.
        return new String(chars).intern();
    }
}
