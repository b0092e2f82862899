// Stand-in for the host platform: only what this project calls.
package org.jetbrains.plugins.terminal;

/** The terminal's settings, one per application; they keep what was set. */
public final class TerminalOptionsProvider {
  private static final TerminalOptionsProvider INSTANCE = new TerminalOptionsProvider();

  private boolean myShellIntegration = true;

  public static TerminalOptionsProvider getInstance() { return INSTANCE; }

  public boolean getShellIntegration() { return myShellIntegration; }

  public void setShellIntegration(boolean value) { myShellIntegration = value; }
}
