/*
 * Turns an index-and-key pair into a decoded string held in a shared cache, working out the mask
 * from the key itself. The key picks both the table slot and the mask. The first call for a slot
 * XORs the stored text with that mask and caches the result. Later calls return the index at once,
 * and callers read the text from decodedStrings at that index.
 */
package app.text;

public class StringTable {
    private static final Object[] encodedStrings;
    private static final String[] decodedStrings;

    // The tables hold no entries, so every lookup fails.
    static {
        encodedStrings = new Object[0];
        decodedStrings = new String[0];
    }

    /**
     * Decodes the string slot selected by the two seeds on first use, caches the result
     * in {@code decodedStrings} and returns the slot index.
     */
    private static int decode(long seed, long seed2) {
        // seed2's low 16 bits are copied into the top of the key as well as staying at the bottom,
        // and then seed is XORed over the whole value.
        long key = seed ^ (seed2 << 48 | seed2);
        // The unsigned shift keeps the top 18 bits, so the index is never negative and is at most
        // 262143.
        int index = (int) (key >>> 46);
        String cached = decodedStrings[index];
        if(cached != null) return index;
        Object encoded = encodedStrings[index];
        // A null or non-String entry leaves its cached slot null, and the index is still returned.
        if (!(encoded instanceof String)) {
            return index;
        }

        int shift;
        // Key bits 42 to 47 give a value from 0 to 63, and each value maps to a different offset,
        // with 63 falling to default.
        switch((int) (key >>> 42 & 63L)) {
            case 0 -> shift = 18;
            case 1 -> shift = 4;
            case 2 -> shift = 30;
            case 3 -> shift = 41;
            case 4 -> shift = 13;
            case 5 -> shift = 7;
            case 6 -> shift = 14;
            case 7 -> shift = 3;
            case 8 -> shift = 27;
            case 9 -> shift = 9;
            case 10 -> shift = 32;
            case 11 -> shift = 1;
            case 12 -> shift = 26;
            case 13 -> shift = 35;
            case 14 -> shift = 54;
            case 15 -> shift = 49;
            case 16 -> shift = 0;
            case 17 -> shift = 55;
            case 18 -> shift = 44;
            case 19 -> shift = 36;
            case 20 -> shift = 58;
            case 21 -> shift = 33;
            case 22 -> shift = 47;
            case 23 -> shift = 51;
            case 24 -> shift = 16;
            case 25 -> shift = 39;
            case 26 -> shift = 57;
            case 27 -> shift = 19;
            case 28 -> shift = 50;
            case 29 -> shift = 61;
            case 30 -> shift = 53;
            case 31 -> shift = 17;
            case 32 -> shift = 8;
            case 33 -> shift = 34;
            case 34 -> shift = 60;
            case 35 -> shift = 12;
            case 36 -> shift = 46;
            case 37 -> shift = 29;
            case 38 -> shift = 23;
            case 39 -> shift = 43;
            case 40 -> shift = 28;
            case 41 -> shift = 52;
            case 42 -> shift = 24;
            case 43 -> shift = 21;
            case 44 -> shift = 6;
            case 45 -> shift = 37;
            case 46 -> shift = 62;
            case 47 -> shift = 11;
            case 48 -> shift = 15;
            case 49 -> shift = 59;
            case 50 -> shift = 20;
            case 51 -> shift = 10;
            case 52 -> shift = 38;
            case 53 -> shift = 2;
            case 54 -> shift = 5;
            case 55 -> shift = 45;
            case 56 -> shift = 63;
            case 57 -> shift = 40;
            case 58 -> shift = 22;
            case 59 -> shift = 56;
            case 60 -> shift = 25;
            case 61 -> shift = 42;
            case 62 -> shift = 31;
            default -> shift = 48;
        }

        int offset = shift;
        int[] xorKeys = new int[6];

        // Split the key into six 7-bit parts, each shifted down by the offset modulo 128.
        for(int i = 0; i < 6; ++i) {
            // Part 0 comes from key bits 35 to 41 and part 5 from bits 0 to 6. For example, a part
            // of 5 with an offset of 18 gives -13, which wraps to 115.
            int keyPart = (int) (key >>> 7 * (5 - i) & 127L) - offset;
            if (keyPart < 0) {
                keyPart += 128;
            }

            xorKeys[i] = keyPart;
        }

        char[] chars = ((String) encoded).toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            // The six parts repeat every six characters.
            int keyPart = xorKeys[i % xorKeys.length];
            // A zero part ends masking, so that character and all after it stay encoded even when
            // later parts are nonzero.
            if (keyPart == 0) break;
            chars[i] ^= keyPart;
        }

        decodedStrings[index] = new String(chars);
        return index;
    }
}
