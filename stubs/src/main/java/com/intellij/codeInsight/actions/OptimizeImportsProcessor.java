// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.actions;

/** The optimize-imports command; only its name is asked for here. */
public class OptimizeImportsProcessor {
  public static String getCommandName() {
    return "Optimize Imports";
  }
}
