// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** One drawing operation of the host's remote UI: its command. */
public class LxDrawOperation {
  private final Object command;

  public LxDrawOperation(Object command) {
    this.command = command;
  }

  public Object getCommand() {
    return command;
  }
}
