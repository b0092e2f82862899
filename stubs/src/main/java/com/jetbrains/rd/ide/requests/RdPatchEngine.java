// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.requests;

import com.jetbrains.rd.ide.model.RdPatchItem;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the changes pushed for a client into a session that is sent when closed. The transport is not rebuilt:
 * a closed session's changes go nowhere.
 */
public class RdPatchEngine {
  /** The changes pushed since the session was opened. */
  public static final class Session {
    private final List<RdPatchItem> changes = new ArrayList<>();

    public synchronized List<RdPatchItem> getChanges() { return new ArrayList<>(changes); }
  }

  /** Where changes are pushed: into the open session, opening one if none is. */
  public final class ChangeScope {
    public void pushChange(RdPatchItem item) {
      synchronized (RdPatchEngine.this) {
        if (currentSession == null) currentSession = new Session();
        synchronized (currentSession) { currentSession.changes.add(item); }
      }
    }
  }

  private final ChangeScope changeScope = new ChangeScope();
  private Session currentSession;

  public synchronized Session getCurrentSession() { return currentSession; }

  public ChangeScope getCurrentChangeScope() { return changeScope; }

  /** Ends the open session; [name] tells what it was for. */
  public synchronized void closeCurrentSession(String name) { currentSession = null; }
}
