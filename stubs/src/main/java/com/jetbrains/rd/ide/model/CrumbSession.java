// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A request for the breadcrumbs at an offset of a text control, with its session number. */
public final class CrumbSession {
  private final int offset;
  private final int session;

  public CrumbSession(int offset, int session) {
    this.offset = offset;
    this.session = session;
  }

  public int getOffset() {
    return offset;
  }

  public int getSession() {
    return session;
  }
}
