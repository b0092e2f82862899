// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

public final class CommandLineUtil {
  private CommandLineUtil() { }

  /** Quotes an argument for a POSIX shell: left as it is when it holds only safe characters, else single-quoted. */
  public static String posixQuote(String argument) {
    if (!argument.isEmpty() && argument.matches("[A-Za-z0-9_@%+=:,./-]+")) return argument;
    return "'" + argument.replace("'", "'\"'\"'") + "'";
  }
}
