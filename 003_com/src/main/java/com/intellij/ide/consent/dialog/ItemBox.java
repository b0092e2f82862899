package com.intellij.ide.consent.dialog;

import com.intellij.ui.components.JBBox;

/** The box of one shared item of the panel, laid out along [axis]. */
final class ItemBox extends JBBox {
  ItemBox(int axis) {
    super(axis);
  }
}
