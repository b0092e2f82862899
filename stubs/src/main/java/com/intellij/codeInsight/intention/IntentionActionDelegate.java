// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention;

/** An intention that wraps another. */
public interface IntentionActionDelegate {
  IntentionAction getDelegate();

  /** The innermost intention under any number of wrappers. */
  static IntentionAction unwrap(IntentionAction action) {
    while (action instanceof IntentionActionDelegate delegate) action = delegate.getDelegate();
    return action;
  }
}
