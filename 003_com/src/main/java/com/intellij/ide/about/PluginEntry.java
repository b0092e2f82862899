package com.intellij.ide.about;

/** A paid plug-in as listed in the licence view. */
public interface PluginEntry {
}
