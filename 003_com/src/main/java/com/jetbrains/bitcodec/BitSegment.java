package com.jetbrains.bitcodec;

/** A run of bits; the codec compares, splits and prints segments. */
public abstract class BitSegment {
  public abstract String hexString(int startBitIndex, int bitLength) throws IllegalAccessException;

  abstract boolean sameBits(int startBitIndex, BitSegment that, int bitLength);

  abstract BitSegment head(long bitIndex);

  abstract BitSegment tail(long bitIndex);
}
