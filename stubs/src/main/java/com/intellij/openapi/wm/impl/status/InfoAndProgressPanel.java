// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm.impl.status;

public class InfoAndProgressPanel {
  /** Set on the content of a balloon that is never shown. */
  public static final Object FAKE_BALLOON = "InfoAndProgressPanel.fakeBalloon";
}
