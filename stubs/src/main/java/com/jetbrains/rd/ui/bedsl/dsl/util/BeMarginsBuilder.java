// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ui.bedsl.dsl.util;

import com.jetbrains.ide.model.uiautomation.BeMargin;

/** Builds the margins of remote UI controls. */
public final class BeMarginsBuilder {
  private BeMarginsBuilder() { }

  public static BeMargin margin(int left, int top, int right, int bottom) { return new BeMargin(left, top, right, bottom); }
}
