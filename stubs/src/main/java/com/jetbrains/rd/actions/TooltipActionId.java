// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.actions;

/** Names an action offered in a tooltip, with the text it shows. */
public final class TooltipActionId {
  public final String myActionText;

  public TooltipActionId(String actionText) { this.myActionText = actionText; }
}
