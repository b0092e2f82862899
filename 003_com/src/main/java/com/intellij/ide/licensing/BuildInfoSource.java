package com.intellij.ide.licensing;

/** Where the licensing state of a build comes from. */
public interface BuildInfoSource {
}
