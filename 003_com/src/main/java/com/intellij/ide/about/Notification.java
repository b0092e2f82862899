package com.intellij.ide.about;

/** A notice about subscription tips, read through the tips loader's own calls. */
public interface Notification {
}
