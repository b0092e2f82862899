package com.intellij.ide.about;

/** An argument of an about dialog action. */
public interface ActionArg {
}
