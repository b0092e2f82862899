// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm.impl.content;

import javax.swing.JLabel;

/** The title label of a tool window's content. */
public class BaseLabel extends JLabel {
}
