package com.intellij.ide.about;

/** The root text of the licence view, the one the others hang below. */
public interface LicenseRoot extends LicenseText {
}
