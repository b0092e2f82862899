package com.intellij.ide.G.K;

/** The look of a licence dialog step, picked by the step's state. */
public interface b {
}
