// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.ide.BrowserUtil;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens an activated link in the browser. */
public class BrowserHyperlinkListener implements HyperlinkListener {
  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
    if (e.getURL() != null) BrowserUtil.browse(e.getURL());
    else if (e.getDescription() != null) BrowserUtil.browse(e.getDescription());
  }
}
