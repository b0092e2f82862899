// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A breadcrumb's action event as the host receives it: id, command, time and modifiers. */
public final class CrumbActionEvent {
  private final int id;
  private final String command;
  private final long when;
  private final int modifiers;

  public CrumbActionEvent(int id, String command, long when, int modifiers) {
    this.id = id;
    this.command = command;
    this.when = when;
    this.modifiers = modifiers;
  }

  public int getId() { return id; }

  public String getCommand() { return command; }

  public long getWhen() { return when; }

  public int getModifiers() { return modifiers; }
}
