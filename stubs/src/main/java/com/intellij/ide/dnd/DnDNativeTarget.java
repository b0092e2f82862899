// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.dnd;

import java.awt.datatransfer.Transferable;

/** A target that also takes drags from outside the IDE (files from the system's file manager). */
public interface DnDNativeTarget extends DnDTarget {
  /** What an outside drag carries. */
  final class EventInfo {
    private final Transferable transferable;

    public EventInfo(Transferable transferable) { this.transferable = transferable; }

    public Transferable getTransferable() { return transferable; }
  }
}
