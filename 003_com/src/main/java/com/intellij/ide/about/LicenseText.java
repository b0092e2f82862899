package com.intellij.ide.about;

/** The text a licence dialog shows for one licence or step. */
public interface LicenseText {
}
