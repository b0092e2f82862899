// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import java.awt.Component;

/** Reads and writes the text of a component. */
public interface TextComponentAccessor<T extends Component> {
  String getText(T component);

  void setText(T component, String text);
}
