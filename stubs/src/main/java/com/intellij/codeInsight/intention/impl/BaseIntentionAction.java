// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import org.jetbrains.annotations.NotNull;

/** An intention whose text is set by the intention itself (empty until then). */
public abstract class BaseIntentionAction implements IntentionAction {
  private String myText = "";

  @Override
  public @NotNull String getText() {
    return myText;
  }

  protected void setText(@NotNull String text) {
    myText = text;
  }


  @Override
  public String toString() {
    return getText();
  }
}
