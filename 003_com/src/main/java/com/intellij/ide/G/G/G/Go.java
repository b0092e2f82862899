package com.intellij.ide.G.G.G;

/** What a model node ({@link GL}) returns for a listener it keeps. */
public interface Go {
}
