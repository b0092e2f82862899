// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command.impl;

/** The kind of an undoable action reported to an {@link UndoSpy}. */
public enum UndoableActionType { }
