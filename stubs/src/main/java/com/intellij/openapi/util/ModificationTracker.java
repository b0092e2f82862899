// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

@FunctionalInterface
public interface ModificationTracker {
  ModificationTracker EVER_CHANGED = new ModificationTracker() {
    private long myCounter;

    @Override
    public synchronized long getModificationCount() {
      return myCounter++;
    }
  };
  ModificationTracker NEVER_CHANGED = () -> 0;

  long getModificationCount();
}
