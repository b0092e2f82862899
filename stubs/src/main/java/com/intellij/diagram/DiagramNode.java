// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

import javax.swing.Icon;

public interface DiagramNode<T> {
  T getIdentifyingElement();

  String getTooltip();

  Icon getIcon();

  DiagramProvider<T> getProvider();
}
