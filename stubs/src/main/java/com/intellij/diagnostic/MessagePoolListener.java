// Stand-in for the host platform: only what this project calls.
package com.intellij.diagnostic;

public interface MessagePoolListener {
  void newEntryAdded();
}
