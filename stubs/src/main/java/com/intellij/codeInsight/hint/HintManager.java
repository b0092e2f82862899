// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hint;

/** Shows hints over editors. The editor UI is not rebuilt here: no hint is ever shown, so there is none to hide. */
public class HintManager {
  private static final HintManager INSTANCE = new HintManager();

  public static HintManager getInstance() { return INSTANCE; }

  public void hideAllHints() { }

  public void showInformationHint(com.intellij.openapi.editor.Editor editor, String text) { }
}
