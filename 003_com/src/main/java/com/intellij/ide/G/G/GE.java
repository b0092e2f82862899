package com.intellij.ide.G.G;

/** The state of a licence dialog panel's request, made fresh for each panel. */
public final class GE {
}
