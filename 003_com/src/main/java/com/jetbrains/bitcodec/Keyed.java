package com.jetbrains.bitcodec;

/** Marks a codec value whose operations take a call key. */
public interface Keyed {
}
