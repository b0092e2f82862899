// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm.impl;

import javax.swing.JFrame;
import java.awt.Frame;
import java.awt.Window;

/** A main window of the IDE; none is opened here. */
public class IdeFrameImpl extends JFrame {
  /** The main window that is active, null when there is none. */
  public static Window getActiveFrame() {
    for (Frame frame : Frame.getFrames()) {
      if (frame instanceof IdeFrameImpl && frame.isActive()) return frame;
    }
    return null;
  }
}
