package com.intellij.ide.settings.panels;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** A link in the summary of the option list expands or collapses the list, like its arrow. */
final class HelpPaneLinkListener implements HyperlinkListener {
  private final ExpandableOptionsPanel panel;

  HelpPaneLinkListener(ExpandableOptionsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      panel.onArrowClick();
    }
  }
}
