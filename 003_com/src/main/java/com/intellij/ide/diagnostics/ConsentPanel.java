package com.intellij.ide.diagnostics;

import com.intellij.openapi.Disposable;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The body of a consent dialog: the consent text for the product, shown in the dialog's view. */
public class ConsentPanel extends JPanel implements Disposable {
  private final ProductContext product;
  private final ConsentView view;

  public ConsentPanel(ProductContext product, int keyHigh, ConsentView view, int keyLow) {
    super(new BorderLayout());
    this.product = product;
    this.view = view;
  }

  /** The body that shows the text of a consent the user declined. */
  public ConsentPanel(long key, com.intellij.ide.gdpr.Consent consent) {
    super(new BorderLayout());
    this.product = null;
    this.view = null;
    add(new javax.swing.JLabel(consent.getText()), BorderLayout.CENTER);
  }

  @Override
  public void dispose() {
    removeAll();
  }
}
