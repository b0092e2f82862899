package com.intellij.ide.diagnostics;

/** The description of one licence item, as listed in a licensing dialog. */
public interface Descriptor {
}
