package com.jetbrains.crypto;

/** The licence server could not be used as configured: no address set, or the address is not a usable URL. */
public class Config extends Exception {
  public Config(String message) {
    super(message);
  }
}
