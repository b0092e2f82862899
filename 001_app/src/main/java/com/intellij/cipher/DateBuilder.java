/*
 * Builds java.util.Date values for a year, month and day at midnight, in a time zone whose id is
 * decrypted once when the class loads. The static initializer derives a DES key from keySeed,
 * decrypts the id with DES/CBC/PKCS5Padding and turns the plain bytes into text with decode. The
 * keyed dateOf creates a US-locale Calendar in that zone and hands it to the Calendar overload,
 * which sets the fields and reads the time.
 */
package com.intellij.cipher;

import com.intellij.ide.common.keys.KeySource;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateBuilder {
  /**
   * Comes from KeySource and must be set before the static block runs; static initializers run in
   * text order, so this field being declared first guarantees that.
   */
  private static final long keySeed = KeySource.create(-208796321075977150L, -2796656628058648351L, null).derive(23077460031630L);
  /**
   * Assigned only in the static block; if decryption fails there the class fails to load with
   * ExceptionInInitializerError, and later uses get NoClassDefFoundError.
   */
  private static final String timeZoneId;
  
  public static Date dateOf(int year, int month, int day, long key) {
    long mixedKey = key ^ keySeed;
    // A new Calendar is made on every call, so callers never share one mutable instance;
    // TimeZone.getTimeZone falls back to GMT for an id it does not recognize.
    return dateOf(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.US));
  }
  
  /**
   * Mutates the given calendar: clear() first resets every field, so hours, minutes, seconds and
   * milliseconds are zero and the result is midnight in the calendar's zone. Month is zero-based,
   * so 0 is January and 11 December; a lenient calendar rolls overflow forward, so month 12
   * becomes January of year + 1.
   */
  public static Date dateOf(int year, int month, int day, Calendar calendar) {
    calendar.clear();
    calendar.set(year, month, day);
    return calendar.getTime();
  }
  
  // Decrypts the time zone id with a DES key built from the bytes of the key seed
  static {
    byte[] keyBytes = new byte[8];
    long seed = keySeed;
    // XORs in a class-specific constant so the DES key differs from the raw seed.
    seed ^= 0x52ba40f85eeaL;
    Cipher cipher = null;

    try {
      cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      keyBytes[0] = (byte)((int)(seed >>> 56));

      // Splits the seed into big-endian bytes: shifting left by 8*i and then right by 56 leaves
      // byte i alone, so a seed of 0x0102030405060708 gives key bytes 01 02 03 04 05 06 07 08.
      for(int i = 1; i < 8; ++i) {
        keyBytes[i] = (byte)((int)(seed << 8 * i >>> 56));
      }

      DESKeySpec keySpec = new DESKeySpec(keyBytes);
      SecretKey secretKey = keyFactory.generateSecret(keySpec);
      IvParameterSpec iv = new IvParameterSpec(new byte[8]);
      // Mode 2 is Cipher.DECRYPT_MODE; the IV is eight zero bytes.
      cipher.init(2, secretKey, iv);
      // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, and intern() shares the
      // result with equal string constants.
      timeZoneId = decode(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
    } catch (NoSuchAlgorithmException e) {
      // Each failure is wrapped the same way, because a static initializer cannot throw checked
      // exceptions.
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
  
  // Decodes UTF-8-like bytes into a string; a truncated three-byte sequence at the end is skipped
  private static String decode(byte[] bytes) {
    int count = 0;
    int length = bytes.length;
    // Each output char consumes at least one input byte, so length chars is always enough room;
    // count tracks how many are filled.
    char[] chars = new char[length];
    int index = 0;

    while(true) {
      while(true) {
        int lead;
        while(index < length) {
          // Bytes below 192, stray continuation bytes 0x80 to 0xBF included, are copied as the
          // char with the same value.
          if ((lead = 255 & bytes[index]) < 192) {
            chars[count++] = (char)lead;
            index++;
          } else if (lead < 224) {
            // Two-byte form takes 5 bits from the lead and 6 from the next byte: 0xC3 0xA9 gives
            // (3 << 6) | 0x29 = 0xE9.
            char high = (char)((char)(lead & 31) << 6);
            ++index;
            byte next = bytes[index];
            char decoded = (char)(high | (char)(next & 63));
            chars[count++] = decoded;
            index++;
          } else {
            // Needs two more bytes; when fewer remain only the lead byte is dropped, and the
            // trailing bytes then go through the other branches on their own.
            if (index >= length - 2) {
              index++;
              continue;
            }

            // Three-byte form takes 4 + 6 + 6 bits: 0xE2 0x82 0xAC gives 0x2000 | 0x80 | 0x2C =
            // 0x20AC. Leads of 240 and above also land here and are read with the same 4-bit mask.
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

        // Only the filled prefix of chars becomes the string.
        return new String(chars, 0, count);
      }
    }
  }
}
