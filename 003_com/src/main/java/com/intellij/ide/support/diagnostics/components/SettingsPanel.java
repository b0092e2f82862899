package com.intellij.ide.support.diagnostics.components;

import javax.swing.JPanel;

/** The settings part of a confirmation dialog; it applies its changes when told to. */
public class SettingsPanel extends JPanel {
}
