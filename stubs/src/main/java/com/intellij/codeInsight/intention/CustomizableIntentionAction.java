// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention;

/** An intention that says how its item in the Alt+Enter menu looks. */
public interface CustomizableIntentionAction extends IntentionAction {
  default boolean isShowIcon() { return true; }

  default boolean isSelectable() { return true; }

  default boolean isShowSubmenu() { return true; }

  default String getTooltipText() { return null; }
}
