// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.warmup;

/** Whether the IDE runs its warm-up (indexing a project ahead of use); this launcher has no warm-up start. */
public final class WarmupStatus {
  private WarmupStatus() { }

  public static boolean isWarmupInProgress() { return false; }
}
