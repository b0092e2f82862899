package G.K.g;

import java.util.Base64;

/**
 * Base64 for binary resources embedded in GraphML text; line breaks and blanks in the text are
 * ignored when decoding.
 */
public final class Base64Codec {
  private Base64Codec() {
  }

  public static byte[] decode(String text) {
    return Base64.getMimeDecoder().decode(text.trim());
  }

  public static String encode(byte[] data) {
    return Base64.getEncoder().encodeToString(data);
  }
}
