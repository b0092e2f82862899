// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm.impl;

import javax.swing.JPanel;

/** The frame around a tool window's contents. */
public abstract class InternalDecorator extends JPanel {
}
