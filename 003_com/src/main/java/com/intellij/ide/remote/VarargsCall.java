package com.intellij.ide.remote;

/** A call read out of a JSON message that is made in several contexts. */
public final class VarargsCall implements JsonHandler {
  private final CallContext[] extraContexts;
  private final CallContext context;

  public VarargsCall(CallContext[] extraContexts, long key, CallContext context) {
    this.extraContexts = extraContexts;
    this.context = context;
  }
}
