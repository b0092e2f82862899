package com.intellij.ide.remote;

/** The licensing record that manages the licences of the session. */
public interface LicenseManager {
}
