/*
 * Holds a small table of doubly encrypted strings and hands out their plain text by numeric id. At
 * class load the static block decrypts chunks of two packed strings with a DES key derived from
 * keySeed, storing those first-pass results in strings. get maps a public id and a caller key to
 * an encoded index and a per-entry key. decrypt runs a second DES pass on that entry and stores
 * the text in cache, so later calls return it directly. Cipher objects for the second pass are
 * kept per thread in threadParams.
 */
package com.intellij.cipher;

import com.intellij.ide.common.keys.KeySource;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringTable {
  /**
   * Declared before the static block, so it is already set when the block derives its key.
   */
  private static final long keySeed = KeySource.create(4274519983563959873L, 5363253316774873091L, null).derive(65229892002000L);
  
  /**
   * Ten first-pass entries whose indexes match those of cache.
   */
  private static final String[] strings;
  /**
   * Same length as strings; a null slot means that entry has not been decrypted yet.
   */
  private static final String[] cache;
  /**
   * Maps a Long thread id to an Object[3] of Cipher, SecretKeyFactory and IvParameterSpec for that
   * thread; 13 is only the initial capacity.
   */
  private static final Map threadParams = new HashMap<>(13);

  static {
    byte[] keyBytes = new byte[8];
    // A class-specific constant is XORed in before the seed is split into key bytes.
    long seed = keySeed ^ 0x5899e693c71eL;
    Cipher cipher = null;

    try {
      cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      keyBytes[0] = (byte)((int)(seed >>> 56));

      // Byte i of the key is byte i of the seed in big-endian order.
      for(int i = 1; i < 8; ++i) {
        keyBytes[i] = (byte)((int)(seed << 8 * i >>> 56));
      }

      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey secretKey = keyFactory.generateSecret(keySpec);
      IvParameterSpec iv = new IvParameterSpec(new byte[8]);
      cipher.init(2, secretKey, iv);

      // The two packed strings together must yield no more than 10 chunks, since a write past the
      // last slot throws.
      String[] decoded = new String[10];
      int count = 0;

      // Each chunk after the first is preceded by a character holding its length
      String packed = "";
      int packedLength = packed.length();
      int step = 16;
      // Starting at -1 makes the ++ at the top of the loop land on 0 for the first chunk, and on
      // the char just after each length prefix later.
      int pos = -1;

      while(true) {
        ++pos;
        decoded[count++] = decode(cipher.doFinal(packed.substring(pos, pos + step).getBytes("ISO-8859-1"))).intern();
        // Trace: with step 16 the first chunk is chars 0 to 15 and pos becomes 16; if that is
        // before the end, a char of value 24 there becomes the next step, so the next chunk is
        // chars 17 to 40.
        if ((pos += step) >= packedLength) {
          break;
        }
        step = packed.charAt(pos);
      }

      String secondPacked = "";
      int secondLength = secondPacked.length();
      // The second string restarts with a 16-char first chunk and its own positions, while count
      // carries on, so its chunks fill the slots after the first string's.
      int secondStep = 16;
      int secondPos = -1;

      while(true) {
        ++secondPos;
        decoded[count++] = decode(cipher.doFinal(secondPacked.substring(secondPos, secondPos + secondStep).getBytes("ISO-8859-1"))).intern();
        if ((secondPos += secondStep) >= secondLength) {
          break;
        }
        secondStep = secondPacked.charAt(secondPos);
      }

      strings = decoded;
      // Starts all null, so every entry is decrypted lazily by decrypt.
      cache = new String[10];
    } catch (NoSuchAlgorithmException e) {
      throw new ExceptionInInitializerError(e);
    } catch (NoSuchPaddingException e) {
      throw new ExceptionInInitializerError(e);
    } catch (InvalidKeyException e) {
      throw new ExceptionInInitializerError(e);
    } catch (InvalidKeySpecException e) {
      throw new ExceptionInInitializerError(e);
    } catch (InvalidAlgorithmParameterException e) {
      throw new ExceptionInInitializerError(e);
    } catch (BadPaddingException e) {
      throw new ExceptionInInitializerError(e);
    } catch (IllegalBlockSizeException e) {
      throw new ExceptionInInitializerError(e);
    } catch (UnsupportedEncodingException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public static String get(int id, long key) {
    // Each case XORs its own constant with this mixed key; decrypt takes the table index from the
    // low 15 bits and uses all 64 bits as the entry's DES key, so the expected text comes back
    // only for the matching caller key.
    long mixedKey = keySeed ^ key;
    // Ids 2 and 3 have no case and, like any other unlisted id, reach the default branch.
    switch (id) {
      case 1:
        return decrypt(4406, 0xe8a43519230601L ^ mixedKey);
      case 4:
        return decrypt(26000, 0x62c09b006e2ef2a6L ^ mixedKey);
      case 5:
        return decrypt(15168, 0x76b4268504af2c75L ^ mixedKey);
      case 6:
        return decrypt(24508, 0xe1dfb8a1db24888L ^ mixedKey);
      case 7:
        return decrypt(23303, 0x377810e51857cc34L ^ mixedKey);
      case 8:
        return decrypt(32520, 0x378f9c825b08683aL ^ mixedKey);
      case 9:
        return decrypt(9421, 0x7de6dae6d1adb3fcL ^ mixedKey);
      case 10:
        return decrypt(26732, 0x799fc85f5c26ff5cL ^ mixedKey);
      case 11:
        return decrypt(31161, 0x7fffe4a13219ee86L ^ mixedKey);
      default:
        // The exception message is itself a table entry followed by the id.
        throw new IllegalArgumentException(decrypt(22768, 0x662ae1692c174fceL ^ mixedKey) + id);
    }
  }

  // Decrypts a table entry on first use, reusing cipher objects per thread
  private static String decrypt(int id, long key) {
    try {
      // With k the low 15 bits of the key, id 4406 maps to index 4406 ^ k ^ 0x2724; the result
      // must fall in 0 to 9, or the array access throws and the error is rethrown below.
      int index = id ^ (int)(key & 0x7fffL) ^ 0x2724;
      if (cache[index] == null) {
        Object[] params;
        try {
          // A Cipher holds state between init and doFinal, so each thread gets its own set,
          // created on its first call and reused afterwards.
          Long threadId = Thread.currentThread().getId();
          params = (Object[])threadParams.get(threadId);
          if (params == null) {
            params = new Object[3];
            params[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            params[1] = SecretKeyFactory.getInstance("DES");
            params[2] = new IvParameterSpec(new byte[8]);
            threadParams.put(threadId, params);
          }
        } catch (Exception e) {
          // Any failure creating the cipher objects is wrapped with an empty message and the
          // original cause.
          throw new RuntimeException("", e);
        }

        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte)((int)(key >>> 56));

        // The per-entry key is split into big-endian bytes, the same way as the seed in the static
        // block.
        for(int i = 1; i < 8; ++i) {
          keyBytes[i] = (byte)((int)(key << 8 * i >>> 56));
        }

        DESKeySpec keySpec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory)params[1]).generateSecret(keySpec);
        ((Cipher)params[0]).init(2, secretKey, (IvParameterSpec)params[2]);
        // The first-pass text is turned back into bytes, one per char, as input to the second DES
        // pass.
        byte[] bytes = strings[index].getBytes("ISO-8859-1");
        // The slot is filled only after doFinal succeeds, so a failed decryption leaves it null
        // and the next call tries again.
        cache[index] = decode(((Cipher)params[0]).doFinal(bytes));
      }
      return cache[index];
    } catch (Throwable e) {
      // rethrow is typed to return RuntimeException so this can be written as a throw statement;
      // it never returns, and the original throwable propagates unwrapped.
      throw rethrow(e);
    }
  }

  // Rethrows any throwable, checked ones included, without wrapping it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so it never throws ClassCastException, and with T
    // inferred as an unchecked type callers need not declare checked exceptions.
    throw (T) thrown;
  }

  // Decodes UTF-8-like bytes into a string; a truncated three-byte sequence at the end is skipped
  private static String decode(byte[] bytes) {
    int count = 0;
    int length = bytes.length;
    // One char per byte at most, so length chars always suffice.
    char[] chars = new char[length];
    int index = 0;

    while(true) {
      while(true) {
        int lead;
        while(index < length) {
          // Values below 192 are kept as single chars.
          if ((lead = 255 & bytes[index]) < 192) {
            chars[count++] = (char)lead;
            index++;
          } else if (lead < 224) {
            // Two-byte form: 0xC3 0xA9 decodes to (3 << 6) | 0x29 = 0xE9.
            char high = (char)((char)(lead & 31) << 6);
            ++index;
            byte next = bytes[index];
            char decoded = (char)(high | (char)(next & 63));
            chars[count++] = decoded;
            index++;
          } else {
            // A lead with fewer than two bytes after it is skipped alone, and the loop goes on at
            // the next byte.
            if (index >= length - 2) {
              index++;
              continue;
            }

            // Three-byte form: 0xE2 0x82 0xAC decodes to 0x2000 | 0x80 | 0x2C = 0x20AC.
            char high = (char)((char)(lead & 15) << 12);
            ++index;
            byte middle = bytes[index];
            high = (char)(high | (char)(middle & 63) << 6);
            ++index;
            int last = bytes[index];
            char decoded = (char)(high | (char)(last & 63));
            chars[count++] = decoded;
            index++;
          }
        }

        // Builds the string from the filled prefix only.
        return new String(chars, 0, count);
      }
    }
  }
}
