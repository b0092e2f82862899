package com.intellij.ide.about;

/** A licence text of the plug-in view that the user can check. */
public interface CheckableNode extends LicenseText {
}
