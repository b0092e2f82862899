package com.intellij.ide.G;

/** A licence request that the licensing facade hands out; made by the facade around its request delegate. */
public abstract class R {
}
