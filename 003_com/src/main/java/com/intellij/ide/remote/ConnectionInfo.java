package com.intellij.ide.remote;

import com.intellij.ide.licensing.ActionContext;

/** The licensing connection of a project: where its licence comes from, in the client's context. */
public class ConnectionInfo {
  private final ActionContext context;

  public ConnectionInfo(int keyHigh, ActionContext context, int keyLow) {
    this.context = context;
  }
}
