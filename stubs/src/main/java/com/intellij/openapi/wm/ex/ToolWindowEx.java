// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.impl.InternalDecorator;

public interface ToolWindowEx extends ToolWindow {
  InternalDecorator getDecorator();
}
