package com.intellij.ide.G.G.G;

/** The state of a licence-server panel: the server address it holds, read through the panel's own calls. */
public interface m {
}
