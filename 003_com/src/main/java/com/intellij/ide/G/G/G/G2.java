package com.intellij.ide.G.G.G;

/** A property under which a model node ({@link GL}) holds a value. */
public interface G2 {
}
