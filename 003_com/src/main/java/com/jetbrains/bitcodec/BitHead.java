package com.jetbrains.bitcodec;

/** The leading bits of a bit string, up to a bit index. */
final class BitHead extends BitString {
  BitHead(long key, byte[] bytes, boolean validate) {
    super(bytes, key, validate);
  }
}
