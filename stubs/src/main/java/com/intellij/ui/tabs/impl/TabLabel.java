// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.tabs.impl;

import javax.swing.JPanel;

/** The label of an editor tab; the tabs UI is not rebuilt. */
public class TabLabel extends JPanel {
}
