package com.intellij.ide.G;

/** A listener that the licensing facade keeps and tells of licence changes. */
public interface W {
}
