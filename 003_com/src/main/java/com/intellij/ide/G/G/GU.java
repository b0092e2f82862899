package com.intellij.ide.G.G;

/** Holds the licensing context a licence dialog step works in. */
public interface GU {
}
