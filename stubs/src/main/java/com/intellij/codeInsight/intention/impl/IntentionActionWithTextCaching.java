// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.actionSystem.ShortcutSet;
import java.util.ArrayList;
import java.util.List;

/** An intention of the Alt+Enter list with its text taken once, its sub-options and where its fix applies. */
public class IntentionActionWithTextCaching {
  private final IntentionAction action;
  private final String text;
  private final List<IntentionAction> optionActions = new ArrayList<>();
  private final int fixOffset;

  public IntentionActionWithTextCaching(IntentionAction action, int fixOffset) {
    this.action = action;
    this.text = action.getText();
    this.fixOffset = fixOffset;
  }

  public IntentionActionWithTextCaching(IntentionAction action) { this(action, -1); }

  public IntentionAction getAction() { return action; }

  public String getText() { return text; }

  public List<IntentionAction> getOptionActions() { return optionActions; }

  public int getFixOffset() { return fixOffset; }

  /** The shortcut bound to the intention: none is bound here. */
  public static ShortcutSet getShortcutSet(IntentionAction action) { return null; }
}
