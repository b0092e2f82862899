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

  @Override
  public void dispose() {
    removeAll();
  }
}
