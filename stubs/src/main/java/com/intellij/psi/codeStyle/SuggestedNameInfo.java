// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

/** Names suggested for an element. */
public abstract class SuggestedNameInfo {
  public static final SuggestedNameInfo NULL_INFO = new SuggestedNameInfo(new String[0]) { };

  public final String @NotNull [] names;

  public SuggestedNameInfo(String @NotNull [] names) {
    this.names = names;
  }

  public void nameChosen(String name) {
  }
}
