/*
 * Stores a bit sequence as a byte array whose first byte, as hashCode and sameBits read it, counts
 * the low bits of the last byte to ignore. Two constructors check that layout before the array is
 * kept. Most work goes through ReflectionAccess: methods and fields are looked up by a numeric id
 * plus a key, which is often built by packing the call's int arguments and XORing in a constant.
 * Reflective calls have their InvocationTargetException unwrapped, and every Throwable is passed
 * on unchanged through rethrow. Error messages come from decodeString, which decodes entries of a
 * string table filled by the static initializer and caches each one. Checks.enabled and
 * Checks.skipped turn validation and several branches on or off.
 */
package com.jetbrains.bitcodec;

import com.jetbrains.codeWithMe.model.ReflectionAccess;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A BitSegment backed by one byte array; head and tail pass that same array reference on to
 * BitHead and BitTail.
 */
public abstract class BitString extends BitSegment implements Keyed, Sized {
  /**
   * With Checks.enabled true, validates bytes against bitCount, then stores the byte array
   * returned by a static method found through ReflectionAccess. The stored field is that returned
   * array, not the argument.
   */
  BitString(long key, byte[] bytes, int bitCount) {
    super();
    try {
      // argsKey is passed to the reflective call, while key itself picks the method and feeds
      // decodeString for messages.
      long argsKey = key ^ 0x5a0067bbb2b0L;
      boolean enabled = Checks.enabled();
      // Null is rejected with a decoded message only when checks are on.
      if (enabled && bytes == null) {
        throw new NullPointerException(decodeString(-575528370 - -(char) -28157, 575528370 - (char) -31355,
          (int) key));
      }
      int length = bytes.length;
      if (enabled) {
        // For an empty array, a positive key with any nonzero bitCount is refused, and a bitCount
        // above 7 is refused whatever the key.
        if (length == 0) {
          if (key > 0 && bitCount != 0) {
            throw new IllegalArgumentException(decodeString(-575528370 - -(char) -28158,
              -575528370 - -31333, (int) key));
          }
          if (bitCount > 7) {
            throw new IllegalArgumentException(decodeString(-575528370 - -(char) -28155,
              -575528370 - -(char) -32312, (int) key));
          }
        }
        else if (key > 0 && bitCount > 7) {
          throw new IllegalArgumentException(decodeString(-575528370 - -(char) -28155,
            -575528370 - -(char) -32312, (int) key));
        }
        // A negative bitCount is refused in every case while checks are on.
        if (bitCount < 0) {
          throw new IllegalArgumentException(decodeString(-575528370 - -(char) -28155,
            -575528370 - -(char) -32312, (int) key));
        }
      }
      // bitCount is narrowed to a byte; values from 0 to 7 pass through unchanged.
      Object[] args = ReflectionAccess.keyBytesArgs(argsKey, bytes, (byte) bitCount);
      Method method = ReflectionAccess.method(4062870921595869738L, key);
      byte[] result;
      try {
        // Static call with a null receiver; a result that is not a byte[] makes the cast throw
        // ClassCastException.
        result = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the target itself threw.
        throw e.getTargetException();
      }
      this.bytes = result;
    } catch (Throwable thrown) {
      // rethrow passes the Throwable on unchanged, checked ones included, so the constructor needs
      // no throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Keeps the given array after optional layout checks; sizeInBits and validate only decide
   * whether to check and which limits apply.
   */
  BitString(byte[] bytes, long sizeInBits, boolean validate) {
    super();
    boolean skipped = Checks.skipped();
    boolean check;
    // A non-negative sizeInBits with checks skipped bypasses every test and leaves bytes null.
    if (sizeInBits >= 0) {
      if (skipped) {
        // the field keeps its default value
        this.bytes = null;
        return;
      }
      // For a non-negative size, checking follows the validate flag.
      check = validate;
    }
    else {
      // For a negative size the validate flag is ignored and checking follows Checks.skipped
      // alone.
      check = skipped;
    }
    if (check) {
      if (bytes == null) {
        throw new NullPointerException(decodeString(-188347590 - -(char) -3146, 188347590 - (char) -23204,
          (int) sizeInBits));
      }
      // A negative size accepts arrays of at most two bytes.
      if (sizeInBits < 0) {
        if (bytes.length > 2) {
          throw new IllegalArgumentException(decodeString(-188347590 - -(char) -3141,
            -188347590 - -(char) -3793, (int) sizeInBits));
        }
      }
      else {
        // A non-negative size needs at least the header byte.
        if (bytes.length < 1) {
          throw new IllegalArgumentException(decodeString(-188347590 - -(char) -3139,
            -188347590 - -(char) -5101, (int) sizeInBits));
        }
        // Reads the header unsigned: a stored (byte) -1 gives 255, not -1, so the test against 7
        // below catches it.
        int size = bytes[0] & 0xff;
        if (size > 0) {
          // With a nonzero header, a size of zero allows at most two bytes, while a positive size
          // needs at least two bytes and a header of at most 7.
          if (sizeInBits == 0) {
            if (bytes.length > 2) {
              throw new IllegalArgumentException(decodeString(-188347590 - -(char) -3141,
                -188347590 - -(char) -3793, (int) sizeInBits));
            }
          }
          else {
            if (bytes.length < 2) {
              throw new IllegalArgumentException(decodeString(-188347590 - -(char) -3140,
                -188347590 - -(char) -21149, (int) sizeInBits));
            }
            if (size > 7) {
              throw new IllegalArgumentException(decodeString(-188347590 - -(char) -3141,
                -188347590 - -(char) -3793, (int) sizeInBits));
            }
          }
        }
      }
    }
    // Keeps the caller's array reference itself, so later writes to that array change this
    // object's bits.
    this.bytes = bytes;
  }

  /**
   * Renders bytes from a reflectively called instance method as '#' followed by two hex digits per
   * byte.
   */
  @Override
  public String hexString(final int startBitIndex, final int bitLength)
    throws IllegalAccessException {
    try {
      // Packs startBitIndex into the high 32 bits and bitLength, zero-extended by << 32 >>> 32,
      // into the low 32. For example 1 and 8 give 0x0000000100000008, and a bitLength of -1 fills
      // only the low half with 0xFFFFFFFF.
      long key = (long) startBitIndex << 32 | (long) bitLength << 32 >>> 32;
      long argsKey = key ^ 0x5711002c6b79L;
      long errorKey = key ^ 0x61afaa2b5b13L;
      boolean skipped = Checks.skipped();
      byte[] bits;
      try {
        Object[] args = ReflectionAccess.keyArgs(argsKey);
        Method method = ReflectionAccess.method(-8225795112041457671L, key);
        try {
          // Instance call on this; the returned byte[] is what gets rendered.
          bits = (byte[]) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        throw new CodecException(decodeString(1544266740 - (char) -24056, 1544266740 - (char) -24042, (int) key)
          + e.getMessage(), errorKey, e);
      }
      // Capacity covers the '#' prefix plus two digits for each byte.
      StringBuffer buffer = new StringBuffer(1 + bits.length * 2);
      buffer.append('#');
      int index = 0;
      while (index != bits.length) {
        byte bt = bits[index];
        // bt is sign-extended to int, so >>> 4 & 0xf is needed for the high nibble: (byte) 0xA5,
        // held as -91, yields 10. The digit array is read as a static field, through a null
        // receiver, on every append.
        buffer.append(((char[]) ReflectionAccess.field(-8225584819769619738L, key).get(null))[bt >>> 4 & 0xf]);
        if (startBitIndex >= 0) {
          // The low nibble is added only for a non-negative startBitIndex; with checks skipped the
          // string is returned after the first byte.
          buffer.append(((char[]) ReflectionAccess.field(-8225584819769619738L, key).get(null))[bt & 0xf]);
          if (skipped) {
            return buffer.toString();
          }
          index++;
        }
        else {
          // never leaves while checks are skipped
          while (skipped) {
          }
        }
      }
      // An empty result array skips the loop and yields just "#".
      return buffer.toString();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Delegates entirely to a reflectively found instance method, passing the two 32-bit halves of
   * argsKey; the fixed key makes the lookup the same on every call.
   */
  @Override
  public String toString() {
    try {
      long key = 30916017773232L;
      long argsKey = key ^ 0x513591b55212L;
      Object[] args = ReflectionAccess.keyPairArgs((int) (argsKey >>> 32), (int) (argsKey << 32 >>> 32));
      Method method = ReflectionAccess.method(-2320819151999659720L, key);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Hashes every byte but the last through a reflective static method, then mixes in the last byte
   * with its ignored low bits cleared.
   */
  @Override
  public int hashCode() {
    try {
      long key = 109821975814375L;
      long argsKey = key ^ 0x389604855b53L;
      int high = (int) (argsKey >>> 32);
      int low = (int) (argsKey << 32 >>> 32);
      boolean enabled = Checks.enabled();
      int shift;
      if (enabled) {
        // With checks on, arrays shorter than two bytes all hash to 1.
        if (((byte[]) ReflectionAccess.field(7321842967639632492L, key).get(this)).length < 2) {
          return 1;
        }
        // The unsigned header byte gives the number of low bits of the last byte to clear.
        shift = ((byte[]) ReflectionAccess.field(7321842967639632492L, key).get(this))[0] & 255;
      }
      else {
        // With checks off, the shift comes from the array length instead: length & 2 is either 0
        // or 2.
        shift = ((byte[]) ReflectionAccess.field(7321842967639632492L, key).get(this)).length & 2;
      }
      // limit is the index of the last byte.
      int limit = ((byte[]) ReflectionAccess.field(7321842967639632492L, key).get(this)).length - 1;
      // 255 << shift clears the low shift bits: with shift 3 the mask is 0x7F8, and a last byte of
      // 0xFF becomes (byte) 0xF8, so ignored bits do not change the hash, in line with the masking
      // in sameBits.
      byte last = (byte) (((byte[]) ReflectionAccess.field(7321842967639632492L, key).get(this))[limit]
        & 255 << shift);
      // Passes the array with bounds 0 and limit, together with both halves of argsKey.
      Object[] args = ReflectionAccess.rangeArgs(high,
        (byte[]) ReflectionAccess.field(7321842967639632492L, key).get(this), 0, limit, low);
      Method method = ReflectionAccess.method(7321744206942663384L, key);
      int hashcode;
      try {
        hashcode = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // last is a signed byte and sign-extends in the XOR: a range hash of 10 and a last byte of
      // (byte) 0xF8 give 2570 ^ -8 = -2574.
      return hashcode * 257 ^ last;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Compares this array with another BitString's, whole bytes first and then the final byte only
   * in the bits its header keeps. startBitIndex and bitLength choose branches and build the lookup
   * key; neither is used as an offset.
   */
  @Override
  boolean sameBits(final int startBitIndex, final BitSegment that, final int bitLength) {
    try {
      long key = (long) startBitIndex << 32 | (long) bitLength << 32 >>> 32;
      int skipped = Checks.skipped() ? 1 : 0;
      // Any non-BitString is unequal unless checks are skipped, in which case the cast below runs
      // regardless.
      if (skipped == 0 && !(that instanceof BitString)) {
        return false;
      }
      BitString other = (BitString) that;
      // Both arrays are read through the same field lookup, once on this and once on other.
      byte[] bytes1 = (byte[]) ReflectionAccess.field(2491698989526707556L, key).get(this);
      byte[] bytes2 = (byte[]) ReflectionAccess.field(2491698989526707556L, key).get(other);

      int length = bytes1.length;
      int limit;
      if (skipped != 0) {
        limit = bytes2.length - length;
      }
      else if (startBitIndex < 0) {
        if (bytes2.length == length) {
          return true;
        }
        limit = length - 1;
      }
      else {
        // Otherwise lengths must match, and a one-byte array, which holds only the header, matches
        // any other one-byte array.
        if (bytes2.length != length) {
          return false;
        }
        if (length == 1) {
          return true;
        }
        // limit leaves out the last byte, which is compared masked once the loop reaches it.
        limit = length - 1;
      }

      int i = 0;
      outer:
      for (;;) {
        byte b1 = 0;
        int b2 = 0;
        int bound = 0;
        boolean atEnd;
        // Bytes before limit are compared whole from index 0, so the two headers must also match.
        // With bitLength zero or less, b2 takes other's byte at the same index.
        if (i < limit) {
          b1 = bytes1[i];
          b2 = skipped;
          if (bitLength <= 0) {
            if (b2 != 0) {
              return (b1 & 1) != 0;
            }
            b2 = bytes2[i];
          }
          bound = skipped;
          atEnd = false;
        }
        else {
          atEnd = true;
        }
        for (;;) {
          masked: {
            if (!atEnd) {
              if (bound != 0) {
                break masked;
              }
              // The first differing whole byte ends the comparison with false.
              if (b1 != b2) {
                return false;
              }
              i++;
              if (skipped != 0) {
                atEnd = true;
                continue;
              }
              // Goes on to the next index through the outer loop, which reloads b1 and b2.
              continue outer;
            }
            // the last byte holds only part of its bits
            i = bytes1[0] & 0xff;
            b1 = bytes1[limit];
            b2 = 0xff;
            bound = i;
            if (startBitIndex < 0) {
              atEnd = false;
              continue;
            }
            // A count of 3 turns the mask 0xFF into 0x7F8.
            b2 <<= bound;
          }
          // With a count of 3, last bytes 0xF9 and 0xFE both mask to (byte) 0xF8 and compare
          // equal; other's byte is masked with this array's count.
          byte last1 = (byte) (b1 & b2);
          byte last2 = (byte) (bytes2[limit] & 0xff << i);
          int expected = skipped;
          if (startBitIndex >= 0) {
            if (expected != 0) {
              return (last1 & 1) != 0;
            }
            expected = last2;
          }
          return last1 == expected;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a BitHead over this object's byte array reference, keyed by bitIndex XOR a constant,
   * with false as the flag.
   */
  @Override
  BitSegment head(long bitIndex) {
    try {
      return new BitHead(bitIndex ^ 0x204f37b1cfc1L,
        (byte[]) ReflectionAccess.field(4342336214396400563L, bitIndex).get(this), false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a BitTail over the same byte array reference, keyed by bitIndex XOR a constant, with
   * false as the flag.
   */
  @Override
  BitSegment tail(long bitIndex) {
    try {
      return new BitTail((byte[]) ReflectionAccess.field(3385619139238256908L, bitIndex).get(this),
        bitIndex ^ 0x2b039ac3c482L, false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Assigned by every constructor; the second constructor can leave it null when it returns early.
   */
  final byte[] bytes;
  private static final char[] hexDigits;

  /**
   * Created once in the static initializer from BitString.class and the same key used while
   * unpacking the string table.
   */
  static final MethodSource factory;

  // Unpacks the string table read by decodeString
  static {
    // key is shared with the factory created at the end of this block.
    long key = 0x165ac2f3f4bdL ^ 0x33877ed1d00cL;
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Each chunk's length is stored as a char right before it; only the first length comes from
    // this constant.
    char chunkLength = '\u0015';
    int offset = -1;
    outer:
    for (;;) {
      // The first packed string is XORed with seed 34, the second with seed 19.
      int seed = 34;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      for (;;) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // For a chunk of one char, its only char is decoded before the bound is first checked.
        boolean bounded = chars.length > 1;
        for (;;) {
          if (bounded && chars.length <= index) {
            break;
          }
          int mix;
          // The key for each char cycles through seven constants by position, XORed with the seed:
          // index 8 uses mix 24, so with seed 34 the key is 58.
          switch (index % 7) {
            case 0:
              mix = 2;
              break;
            case 1:
              mix = 24;
              break;
            case 2:
              mix = 13;
              break;
            case 3:
              mix = 96;
              break;
            case 4:
              mix = 51;
              break;
            case 5:
              mix = 43;
              break;
            default:
              mix = 46;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ mix));
          index++;
          bounded = true;
        }
        // Interned so that equal decoded strings share one instance.
        String decoded = new String(chars).intern();
        // Stage -1 handles the first packed string and stage 0 the second; both append each
        // decoded chunk to strings.
        switch (stage) {
          case 0:
            strings[count++] = decoded;
            // The char following a chunk gives the next chunk's length.
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              break;
            }
            break outer;
          default:
            strings[count++] = decoded;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue outer;
            }
            // Once the first packed string runs out, the loop switches to a second one with
            // starting chunk length '0', which is 48, and seed 19.
            packed = "";
            packedLength = ""
              .length();
            chunkLength = '0';
            offset = -1;
            break;
        }
        seed = 19;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
    // strings has room for 8 entries, and decodedCache is sized to match.
    stringTable = strings;
    decodedCache = new String[8];
    factory = new ReflectiveMethodSource(BitString.class, key, 3);
    hexDigits = new char[]{};
  }

  /**
   * The unchecked cast to T is erased, so the original Throwable, checked or not, is thrown as is;
   * the RuntimeException return type only lets callers write throw rethrow(x) so the compiler sees
   * that path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes an entry of the string table once and caches it
  private static String decodeString(int selector, int seed, int key)
  {
    // Only the low 16 bits of the three-way XOR choose the slot.
    int slot = (selector ^ key ^ 0xFFFF8949) & 0xFFFF;
    if (decodedCache[slot] == null)
    {
      char[] chars = stringTable[slot].toCharArray();
      int base;
      // The low byte of the first char picks a base value from the table below; only 255 falls to
      // the default.
      switch (chars[0] & 0xFF)
      {
      default:
        base = 99;
        break;
      case 0:
        base = 179;
        break;
      case 1:
        base = 148;
        break;
      case 2:
        base = 245;
        break;
      case 3:
        base = 228;
        break;
      case 4:
        base = 49;
        break;
      case 5:
        base = 199;
        break;
      case 6:
        base = 120;
        break;
      case 7:
        base = 42;
        break;
      case 8:
        base = 48;
        break;
      case 9:
        base = 86;
        break;
      case 10:
        base = 126;
        break;
      case 11:
        base = 203;
        break;
      case 12:
        base = 24;
        break;
      case 13:
        base = 104;
        break;
      case 14:
        base = 155;
        break;
      case 15:
        base = 78;
        break;
      case 16:
        base = 9;
        break;
      case 17:
        base = 43;
        break;
      case 18:
        base = 239;
        break;
      case 19:
        base = 7;
        break;
      case 20:
        base = 38;
        break;
      case 21:
        base = 253;
        break;
      case 22:
        base = 59;
        break;
      case 23:
        base = 162;
        break;
      case 24:
        base = 201;
        break;
      case 25:
        base = 76;
        break;
      case 26:
        base = 198;
        break;
      case 27:
        base = 151;
        break;
      case 28:
        base = 171;
        break;
      case 29:
        base = 209;
        break;
      case 30:
        base = 96;
        break;
      case 31:
        base = 226;
        break;
      case 32:
        base = 89;
        break;
      case 33:
        base = 28;
        break;
      case 34:
        base = 165;
        break;
      case 35:
        base = 243;
        break;
      case 36:
        base = 54;
        break;
      case 37:
        base = 248;
        break;
      case 38:
        base = 27;
        break;
      case 39:
        base = 2;
        break;
      case 40:
        base = 15;
        break;
      case 41:
        base = 77;
        break;
      case 42:
        base = 56;
        break;
      case 43:
        base = 12;
        break;
      case 44:
        base = 234;
        break;
      case 45:
        base = 88;
        break;
      case 46:
        base = 182;
        break;
      case 47:
        base = 210;
        break;
      case 48:
        base = 85;
        break;
      case 49:
        base = 87;
        break;
      case 50:
        base = 170;
        break;
      case 51:
        base = 102;
        break;
      case 52:
        base = 251;
        break;
      case 53:
        base = 83;
        break;
      case 54:
        base = 237;
        break;
      case 55:
        base = 140;
        break;
      case 56:
        base = 53;
        break;
      case 57:
        base = 218;
        break;
      case 58:
        base = 90;
        break;
      case 59:
        base = 187;
        break;
      case 60:
        base = 95;
        break;
      case 61:
        base = 223;
        break;
      case 62:
        base = 174;
        break;
      case 63:
        base = 68;
        break;
      case 64:
        base = 8;
        break;
      case 65:
        base = 19;
        break;
      case 66:
        base = 144;
        break;
      case 67:
        base = 101;
        break;
      case 68:
        base = 132;
        break;
      case 69:
        base = 244;
        break;
      case 70:
        base = 41;
        break;
      case 71:
        base = 107;
        break;
      case 72:
        base = 224;
        break;
      case 73:
        base = 190;
        break;
      case 74:
        base = 136;
        break;
      case 75:
        base = 1;
        break;
      case 76:
        base = 69;
        break;
      case 77:
        base = 142;
        break;
      case 78:
        base = 213;
        break;
      case 79:
        base = 212;
        break;
      case 80:
        base = 220;
        break;
      case 81:
        base = 150;
        break;
      case 82:
        base = 247;
        break;
      case 83:
        base = 70;
        break;
      case 84:
        base = 110;
        break;
      case 85:
        base = 35;
        break;
      case 86:
        base = 103;
        break;
      case 87:
        base = 241;
        break;
      case 88:
        base = 5;
        break;
      case 89:
        base = 221;
        break;
      case 90:
        base = 204;
        break;
      case 91:
        base = 75;
        break;
      case 92:
        base = 189;
        break;
      case 93:
        base = 33;
        break;
      case 94:
        base = 84;
        break;
      case 95:
        base = 97;
        break;
      case 96:
        base = 116;
        break;
      case 97:
        base = 146;
        break;
      case 98:
        base = 145;
        break;
      case 99:
        base = 191;
        break;
      case 100:
        base = 23;
        break;
      case 101:
        base = 82;
        break;
      case 102:
        base = 39;
        break;
      case 103:
        base = 156;
        break;
      case 104:
        base = 20;
        break;
      case 105:
        base = 152;
        break;
      case 106:
        base = 51;
        break;
      case 107:
        base = 26;
        break;
      case 108:
        base = 176;
        break;
      case 109:
        base = 232;
        break;
      case 110:
        base = 36;
        break;
      case 111:
        base = 246;
        break;
      case 112:
        base = 61;
        break;
      case 113:
        base = 125;
        break;
      case 114:
        base = 227;
        break;
      case 115:
        base = 240;
        break;
      case 116:
        base = 168;
        break;
      case 117:
        base = 0;
        break;
      case 118:
        base = 31;
        break;
      case 119:
        base = 180;
        break;
      case 120:
        base = 194;
        break;
      case 121:
        base = 117;
        break;
      case 122:
        base = 188;
        break;
      case 123:
        base = 173;
        break;
      case 124:
        base = 71;
        break;
      case 125:
        base = 114;
        break;
      case 126:
        base = 58;
        break;
      case 127:
        base = 219;
        break;
      case 128:
        base = 222;
        break;
      case 129:
        base = 147;
        break;
      case 130:
        base = 192;
        break;
      case 131:
        base = 238;
        break;
      case 132:
        base = 123;
        break;
      case 133:
        base = 225;
        break;
      case 134:
        base = 158;
        break;
      case 135:
        base = 254;
        break;
      case 136:
        base = 62;
        break;
      case 137:
        base = 73;
        break;
      case 138:
        base = 206;
        break;
      case 139:
        base = 55;
        break;
      case 140:
        base = 29;
        break;
      case 141:
        base = 137;
        break;
      case 142:
        base = 154;
        break;
      case 143:
        base = 196;
        break;
      case 144:
        base = 81;
        break;
      case 145:
        base = 16;
        break;
      case 146:
        base = 17;
        break;
      case 147:
        base = 67;
        break;
      case 148:
        base = 157;
        break;
      case 149:
        base = 249;
        break;
      case 150:
        base = 108;
        break;
      case 151:
        base = 63;
        break;
      case 152:
        base = 149;
        break;
      case 153:
        base = 178;
        break;
      case 154:
        base = 160;
        break;
      case 155:
        base = 98;
        break;
      case 156:
        base = 34;
        break;
      case 157:
        base = 10;
        break;
      case 158:
        base = 32;
        break;
      case 159:
        base = 40;
        break;
      case 160:
        base = 79;
        break;
      case 161:
        base = 175;
        break;
      case 162:
        base = 229;
        break;
      case 163:
        base = 181;
        break;
      case 164:
        base = 3;
        break;
      case 165:
        base = 22;
        break;
      case 166:
        base = 185;
        break;
      case 167:
        base = 25;
        break;
      case 168:
        base = 14;
        break;
      case 169:
        base = 177;
        break;
      case 170:
        base = 208;
        break;
      case 171:
        base = 66;
        break;
      case 172:
        base = 231;
        break;
      case 173:
        base = 52;
        break;
      case 174:
        base = 127;
        break;
      case 175:
        base = 186;
        break;
      case 176:
        base = 124;
        break;
      case 177:
        base = 129;
        break;
      case 178:
        base = 167;
        break;
      case 179:
        base = 161;
        break;
      case 180:
        base = 195;
        break;
      case 181:
        base = 130;
        break;
      case 182:
        base = 200;
        break;
      case 183:
        base = 113;
        break;
      case 184:
        base = 216;
        break;
      case 185:
        base = 255;
        break;
      case 186:
        base = 205;
        break;
      case 187:
        base = 74;
        break;
      case 188:
        base = 91;
        break;
      case 189:
        base = 105;
        break;
      case 190:
        base = 235;
        break;
      case 191:
        base = 242;
        break;
      case 192:
        base = 139;
        break;
      case 193:
        base = 106;
        break;
      case 194:
        base = 94;
        break;
      case 195:
        base = 128;
        break;
      case 196:
        base = 44;
        break;
      case 197:
        base = 11;
        break;
      case 198:
        base = 233;
        break;
      case 199:
        base = 184;
        break;
      case 200:
        base = 138;
        break;
      case 201:
        base = 4;
        break;
      case 202:
        base = 112;
        break;
      case 203:
        base = 57;
        break;
      case 204:
        base = 141;
        break;
      case 205:
        base = 119;
        break;
      case 206:
        base = 183;
        break;
      case 207:
        base = 172;
        break;
      case 208:
        base = 134;
        break;
      case 209:
        base = 143;
        break;
      case 210:
        base = 37;
        break;
      case 211:
        base = 45;
        break;
      case 212:
        base = 252;
        break;
      case 213:
        base = 118;
        break;
      case 214:
        base = 163;
        break;
      case 215:
        base = 197;
        break;
      case 216:
        base = 250;
        break;
      case 217:
        base = 202;
        break;
      case 218:
        base = 122;
        break;
      case 219:
        base = 47;
        break;
      case 220:
        base = 30;
        break;
      case 221:
        base = 135;
        break;
      case 222:
        base = 166;
        break;
      case 223:
        base = 50;
        break;
      case 224:
        base = 169;
        break;
      case 225:
        base = 131;
        break;
      case 226:
        base = 46;
        break;
      case 227:
        base = 133;
        break;
      case 228:
        base = 215;
        break;
      case 229:
        base = 193;
        break;
      case 230:
        base = 214;
        break;
      case 231:
        base = 207;
        break;
      case 232:
        base = 121;
        break;
      case 233:
        base = 18;
        break;
      case 234:
        base = 60;
        break;
      case 235:
        base = 159;
        break;
      case 236:
        base = 100;
        break;
      case 237:
        base = 6;
        break;
      case 238:
        base = 13;
        break;
      case 239:
        base = 217;
        break;
      case 240:
        base = 92;
        break;
      case 241:
        base = 65;
        break;
      case 242:
        base = 72;
        break;
      case 243:
        base = 115;
        break;
      case 244:
        base = 111;
        break;
      case 245:
        base = 93;
        break;
      case 246:
        base = 64;
        break;
      case 247:
        base = 230;
        break;
      case 248:
        base = 211;
        break;
      case 249:
        base = 164;
        break;
      case 250:
        base = 153;
        break;
      case 251:
        base = 109;
        break;
      case 252:
        base = 236;
        break;
      case 253:
        base = 80;
        break;
      case 254:
        base = 21;
      }

      // Two running keys, one for even and one for odd positions, start from the low and the
      // second byte of seed ^ key minus base, wrapped into 0 to 255: a low byte of 10 with base 99
      // gives 10 - 99 + 256 = 167.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int n = 0; n < chars.length; n++)
        if (n % 2 == 0) {
          chars[n] = (char)(chars[n] ^ evenKey);
          // After each char, its key rotates right by 3 within 8 bits and takes in the decoded
          // char, so each output depends on the earlier chars of the same parity; a key of 0x01
          // rotates to 0x20 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xFF;
        } else {
          chars[n] = (char)(chars[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xFF;
        }
      // Later calls that map to the same slot reuse this entry, whatever seed they pass.
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  /**
   * Filled by the static initializer in decoding order.
   */
  private static final String[] stringTable;
  /**
   * Starts all null; decodeString fills its entries lazily.
   */
  private static final String[] decodedCache;
}
