/*
 * Shows a consent dialog whose body is one label of the stored text; each constructor fills the
 * fields before init builds the content.
 */
package com.intellij.ide.consent.dialog;

import com.intellij.ide.consent.remote.SessionResult;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** The dialog that asks for a consent: for a session's result in a model, or for a titled consent. */
public final class ConsentDialog extends DialogWrapper {
  private final AboutModel model;
  private final SessionResult result;
  private final boolean flag;
  private final String text;
  private final Object consent;

  public ConsentDialog(AboutModel model, SessionResult result, int keyHigh, boolean flag, int keyLow, String text) {
    super(true);
    this.model = model;
    this.result = result;
    this.flag = flag;
    this.text = text;
    this.consent = null;
    // init calls createCenterPanel, so text must be assigned before this call.
    init();
  }

  public ConsentDialog(long key, String title, Object consent) {
    super(true);
    this.model = null;
    this.result = null;
    this.flag = false;
    this.text = title;
    this.consent = consent;
    setTitle(title);
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    // The model-based constructor may be given a null text; the label then shows an empty string
    // instead.
    return new JLabel(text == null ? "" : text);
  }
}
