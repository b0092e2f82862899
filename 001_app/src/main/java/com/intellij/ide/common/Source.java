package com.intellij.ide.common;

/**
 * An entry of the source list that com.intellij.cipher.DateFormatter keeps.
 */
public interface Source {
}
