/*
 * Opens a link clicked in the panel's text pane in the system browser.
 */
package com.intellij.ide.consent.dialog;

import com.intellij.ide.BrowserUtil;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens a link clicked in the panel's text in the browser. */
final class PaneHyperlinkListener implements HyperlinkListener {
  private final DataSharingPanel panel;
  private final JEditorPane textPane;

  PaneHyperlinkListener(DataSharingPanel panel, JEditorPane textPane) {
    this.panel = panel;
    this.textPane = textPane;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Entering or leaving a link is ignored; a link whose href forms no valid URL gives a null URL
    // and is skipped.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
      BrowserUtil.browse(e.getURL());
    }
  }
}
