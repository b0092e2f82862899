package com.intellij.ide.G;

/** An event the licensing facade is told of, with the two texts that travel with it. */
public interface E {
}
