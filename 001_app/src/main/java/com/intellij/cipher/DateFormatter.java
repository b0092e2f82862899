/*
 * Formats a Date into an int using a date pattern decrypted once at class load, and keeps a static
 * Source array that other code swaps and reads through setSources and getSources. The static
 * initializer first installs a two-slot array, then derives a DES key from keySeed, decrypts the
 * pattern and decodes its bytes to text. formatToInt builds a new SimpleDateFormat with that
 * pattern in Locale.US on each call and parses the formatted text as a decimal integer.
 */
package com.intellij.cipher;

import com.intellij.ide.common.Source;
import com.intellij.ide.common.keys.KeySource;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFormatter {
  /**
   * Shared static state: readers see whatever array was last passed to setSources, starting with
   * the two null slots installed by the static block.
   */
  private static Source[] sources;
  /**
   * Declared before the static block, so it is already set when the block derives the DES key from
   * it.
   */
  private static final long keySeed = KeySource.create(613290608158983264L, 4425081679610208610L, null).derive(208610542270539L);
  
  /**
   * Set only by the static block; a failed decryption there stops the class from loading at all.
   */
  private static final String pattern;

  public static int formatToInt(int high, Date date, int low) {
    long highBits = high;
    long lowBits = (long)low;
    highBits <<= 32;
    lowBits <<= 32;
    lowBits >>>= 32;
    long combined = highBits | lowBits;
    lowBits = keySeed;
    lowBits ^= combined;
    // A fresh formatter per call, since SimpleDateFormat keeps mutable state; Locale.US fixes
    // month and day names regardless of the default locale.
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
    // Integer.valueOf accepts only an optional sign and decimal digits that fit an int, so text
    // such as 123 gives 123 while any letter or separator throws NumberFormatException; the
    // Integer is then unboxed.
    return Integer.valueOf(format.format(date));
  }

  // Registers an empty source array and decrypts the date pattern with a DES key built from the key seed
  static {
    byte[] keyBytes = new byte[8];
    // A class-specific constant is XORed in, so the key bytes differ from the raw seed.
    long seed = keySeed ^ 0x47b700b1f7a0L;
    Cipher cipher = null;

    try {
      // Both slots start as null, and setSources stores this exact array.
      Source[] initialSources = new Source[2];
      setSources(initialSources);

      cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      keyBytes[0] = (byte)((int)(seed >>> 56));

      // Byte i of the key is byte i of the seed in big-endian order: shifting left by 8*i drops
      // the higher bytes, and shifting right by 56 keeps one byte.
      for(int i = 1; i < 8; ++i) {
        keyBytes[i] = (byte)((int)(seed << 8 * i >>> 56));
      }

      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey secretKey = keyFactory.generateSecret(keySpec);
      IvParameterSpec iv = new IvParameterSpec(new byte[8]);
      // Mode 2 is Cipher.DECRYPT_MODE, with an IV of eight zero bytes.
      cipher.init(2, secretKey, iv);
      // ISO-8859-1 turns each char into one byte, and the decoded pattern is interned.
      pattern = decode(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
    } catch (NoSuchAlgorithmException e) {
      // Every failure becomes ExceptionInInitializerError, because a static block may not throw
      // checked exceptions.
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

  /**
   * Replaces the shared reference with the caller's array itself, so later writes to its slots
   * show through getSources.
   */
  public static void setSources(Source[] newSources) {
    sources = newSources;
  }

  /**
   * Returns the stored array itself, so callers can change its slots in place.
   */
  public static Source[] getSources() {
    return sources;
  }

  // Decodes UTF-8-like bytes into a string; a truncated three-byte sequence at the end is skipped
  private static String decode(byte[] bytes) {
    int count = 0;
    int length = bytes.length;
    // Sized to the byte count, since every char consumes at least one byte.
    char[] chars = new char[length];
    int index = 0;

    while(true) {
      while(true) {
        int lead;
        while(index < length) {
          // Values below 192 are copied unchanged as chars.
          if ((lead = 255 & bytes[index]) < 192) {
            chars[count++] = (char)lead;
            index++;
          } else if (lead < 224) {
            // Two-byte form: 5 lead bits over 6 trailing bits, so 0xC3 0xA9 becomes 0xE9.
            char high = (char)((char)(lead & 31) << 6);
            ++index;
            byte next = bytes[index];
            char decoded = (char)(high | (char)(next & 63));
            chars[count++] = decoded;
            index++;
          } else {
            // With fewer than two bytes left, only the lead is skipped and decoding carries on at
            // the next byte.
            if (index >= length - 2) {
              index++;
              continue;
            }

            // Three-byte form: 4 + 6 + 6 bits, so 0xE2 0x82 0xAC becomes 0x20AC.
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

        // Only the first count chars are used.
        return new String(chars, 0, count);
      }
    }
  }
}
