package com.intellij.ide.remote;

import com.intellij.ide.diagnostics.Item;
import com.intellij.ide.licensing.BuildInfoSource;

/** The licensing record of the tools of the session. */
public class ToolHandle implements Item<Object> {
  private final BuildInfoSource source;

  public ToolHandle(BuildInfoSource source, long key) {
    this.source = source;
  }
}
