package com.intellij.ide.about;

/** Marks a status of the about dialog that holds nothing. */
public final class EmptyMarker {
}
