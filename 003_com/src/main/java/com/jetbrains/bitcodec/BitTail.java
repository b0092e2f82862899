package com.jetbrains.bitcodec;

/** The trailing bits of a bit string, from a bit index on. */
final class BitTail extends BitString {
  BitTail(byte[] bytes, long key, boolean validate) {
    super(bytes, key, validate);
  }
}
