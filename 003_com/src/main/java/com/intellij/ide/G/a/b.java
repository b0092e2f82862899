package com.intellij.ide.G.a;

/** A plug-in that asks for a licence of its own; made through the licensing session's reflective calls. */
public abstract class b {
}
