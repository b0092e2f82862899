package com.intellij.ide.about;

/** A step of the licence dialog, shown in its panel. */
public interface BrowserStep {
}
