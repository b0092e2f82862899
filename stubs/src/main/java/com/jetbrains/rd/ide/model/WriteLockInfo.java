// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import java.util.List;

/** The write lock holders seen since the last report: each holder once, and the order they held the lock in, by id. */
public record WriteLockInfo(List<WriteLockHolder> uniqueHolders, List<Integer> holdersSequence) {
  /** Keeps copies, as the protocol would have written the lists out when the info was made and sent. */
  public WriteLockInfo {
    uniqueHolders = List.copyOf(uniqueHolders);
    holdersSequence = List.copyOf(holdersSequence);
  }
}
