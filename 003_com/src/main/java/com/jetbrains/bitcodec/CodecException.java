package com.jetbrains.bitcodec;

/** A codec failure: the message, the call key it happened under, and the cause. */
public class CodecException extends RuntimeException {
  private final long key;

  public CodecException(String message, long key, Throwable cause) {
    super(message, cause);
    this.key = key;
  }
}
