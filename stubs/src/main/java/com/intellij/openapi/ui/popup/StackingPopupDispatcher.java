// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import java.util.ArrayList;
import java.util.List;

/** Keeps the popups that are shown, the latest last. */
public class StackingPopupDispatcher {
  private static final StackingPopupDispatcher INSTANCE = new StackingPopupDispatcher();
  private final List<JBPopup> popups = new ArrayList<>();

  public static StackingPopupDispatcher getInstance() { return INSTANCE; }

  public synchronized void onPopupShown(JBPopup popup) { popups.add(popup); }

  public synchronized void onPopupHidden(JBPopup popup) { popups.remove(popup); }
}
