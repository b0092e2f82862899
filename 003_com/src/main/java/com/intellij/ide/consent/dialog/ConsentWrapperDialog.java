/*
 * Shows a consent dialog for a remote session whose title also serves as its only body text.
 */
package com.intellij.ide.consent.dialog;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** The dialog that asks for a consent in a remote session. */
public final class ConsentWrapperDialog extends DialogWrapper {
  private final RemoteSession session;
  private final EventPayload payload;
  private final String title;

  public ConsentWrapperDialog(RemoteSession session, EventPayload payload, String title, long key) {
    super(true);
    this.session = session;
    this.payload = payload;
    this.title = title;
    setTitle(title);
    // init builds the center panel, which reads title, so it runs only after the fields are set.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JLabel(title);
  }
}
