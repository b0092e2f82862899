package com.intellij.ide.remote;

/** Reads one named field out of a JSON message, in a call context. */
public final class FieldHolder implements JsonHandler {
  private final String name;
  private final CallContext context;

  public FieldHolder(String name, CallContext context, long key) {
    this.name = name;
    this.context = context;
  }
}
