package com.selradex.testing;

/** The stream a line of test output came from; SYSTEM marks the events the processor produces itself. */
public enum OutputType {
  STDOUT,
  STDERR,
  SYSTEM
}
