// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

/** A text field that can carry extensions (icons, buttons) inside. */
public class ExtendableTextField extends JBTextField {
}
