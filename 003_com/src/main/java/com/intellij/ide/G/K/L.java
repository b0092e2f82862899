package com.intellij.ide.G.K;

/** The kind of a licence dialog's model node, picked by the node's type. */
public interface L {
}
