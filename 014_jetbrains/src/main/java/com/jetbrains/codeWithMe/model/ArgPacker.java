package com.jetbrains.codeWithMe.model;

public class ArgPacker {
    private static final Object[] objectCache;
    private static final String[] names;

    // Decodes the cached string at the slot encoded in state and returns the slot index.
    private static int decryptCachedString(long state, long index) {
        // The index is mixed into both the high bits, which pick the slot, and the low bits, which
        // hold the key data, so the same state with a different index selects a different slot and
        // key.
        state ^= (index << 48 | index);
        // The top 18 bits give the slot, so key is always in 0..262143 and must be a valid index
        // into both names and objectCache.
        int key = (int) (state >>> 46);
        String arg = names[key];
        // A decoded string already in names is returned as is, so each slot is decoded at most
        // once.
        if (arg != null) {
          return key;
        }

        Object obj = objectCache[key];
        // A slot whose cache entry is not a String is never decoded, and names stays null for it.
        if (!(obj instanceof String)) {
          return key;
        }

        int shift;
        // Bits 42 to 47 pick one of 64 cases. Each case maps to a different shift from 0 to 63.
        switch ((int) ((state >>> 42) & 0x3F)) {
          case 0:
            shift = 18;
            break;
          case 1:
            shift = 4;
            break;
          case 2:
            shift = 30;
            break;
          case 3:
            shift = 41;
            break;
          case 4:
            shift = 13;
            break;
          case 5:
            shift = 7;
            break;
          case 6:
            shift = 14;
            break;
          case 7:
            shift = 3;
            break;
          case 8:
            shift = 27;
            break;
          case 9:
            shift = 9;
            break;
          case 10:
            shift = 32;
            break;
          case 11:
            shift = 1;
            break;
          case 12:
            shift = 26;
            break;
          case 13:
            shift = 35;
            break;
          case 14:
            shift = 54;
            break;
          case 15:
            shift = 49;
            break;
          case 16:
            shift = 0;
            break;
          case 17:
            shift = 55;
            break;
          case 18:
            shift = 44;
            break;
          case 19:
            shift = 36;
            break;
          case 20:
            shift = 58;
            break;
          case 21:
            shift = 33;
            break;
          case 22:
            shift = 47;
            break;
          case 23:
            shift = 51;
            break;
          case 24:
            shift = 16;
            break;
          case 25:
            shift = 39;
            break;
          case 26:
            shift = 57;
            break;
          case 27:
            shift = 19;
            break;
          case 28:
            shift = 50;
            break;
          case 29:
            shift = 61;
            break;
          case 30:
            shift = 53;
            break;
          case 31:
            shift = 17;
            break;
          case 32:
            shift = 8;
            break;
          case 33:
            shift = 34;
            break;
          case 34:
            shift = 60;
            break;
          case 35:
            shift = 12;
            break;
          case 36:
            shift = 46;
            break;
          case 37:
            shift = 29;
            break;
          case 38:
            shift = 23;
            break;
          case 39:
            shift = 43;
            break;
          case 40:
            shift = 28;
            break;
          case 41:
            shift = 52;
            break;
          case 42:
            shift = 24;
            break;
          case 43:
            shift = 21;
            break;
          case 44:
            shift = 6;
            break;
          case 45:
            shift = 37;
            break;
          case 46:
            shift = 62;
            break;
          case 47:
            shift = 11;
            break;
          case 48:
            shift = 15;
            break;
          case 49:
            shift = 59;
            break;
          case 50:
            shift = 20;
            break;
          case 51:
            shift = 10;
            break;
          case 52:
            shift = 38;
            break;
          case 53:
            shift = 2;
            break;
          case 54:
            shift = 5;
            break;
          case 55:
            shift = 45;
            break;
          case 56:
            shift = 63;
            break;
          case 57:
            shift = 40;
            break;
          case 58:
            shift = 22;
            break;
          case 59:
            shift = 56;
            break;
          case 60:
            shift = 25;
            break;
          case 61:
            shift = 42;
            break;
          case 62:
            shift = 31;
            break;
          default: case 63:
            shift = 48;
            break;
        }

        // Six 7-bit key values taken from the low bits of state, offset by shift.
        int[] keyData = new int[6];
        for (int i = 0; i < 6; i++) {
          // Bits 0 to 41 hold six 7-bit groups, and the highest group (bits 35 to 41) goes to
          // keyData[0].
          int mask = (int) ((state >>> 7 * (5 - i)) & 0x7F);
          int value = mask - shift;
          // The subtraction is taken modulo 128. Since mask is at least 0 and shift at most 63,
          // one add is enough, so mask 10 with shift 18 gives -8, then 120.
          if (value < 0) value += 0x80;
          keyData[i] = value;
        }

        char[] chars = ((String)obj).toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int keyByte = keyData[i % keyData.length];
          // A zero key value ends decoding, and the chars after it keep their stored values.
          if (keyByte == 0) break;
          // Key values are below 128, so only the low 7 bits of each char change.
          chars[i] ^= keyByte;
        }
        arg = new String(chars);
        names[key] = arg;
        return key;
      }
}
