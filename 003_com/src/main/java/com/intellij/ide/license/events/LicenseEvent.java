package com.intellij.ide.license.events;

/** A change of the licences, as the licence views are told of it. */
public interface LicenseEvent {
}
