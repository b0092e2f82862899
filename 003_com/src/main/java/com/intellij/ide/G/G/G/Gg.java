package com.intellij.ide.G.G.G;

/** A kind of model node ({@link GL}) that the licence dialog tells apart by its type. */
public interface Gg extends GL {
}
