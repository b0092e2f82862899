package com.intellij.ide.build;

/** A licensing record that is updated when its product source changes. */
public interface EventGroup {
}
