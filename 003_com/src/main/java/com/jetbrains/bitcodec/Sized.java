package com.jetbrains.bitcodec;

/** Marks a codec value that has a length in bits. */
public interface Sized {
}
