package com.intellij.ide.G.L;

/** The callback {@link GN} registers for itself when it is made; called through reflective calls. */
final class G_ {
}
