package com.intellij.ide.about;

/** Handles what the user does with a licence in the licensing dialogs. */
public interface LicenseHandler {
}
