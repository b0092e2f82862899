package com.intellij.ide.remote;

/** The kind of licensing entry a call asks for. */
public interface EntryKind {
}
