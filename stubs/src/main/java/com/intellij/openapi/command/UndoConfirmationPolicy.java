// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command;

/** Whether undoing a command asks the user first. */
public enum UndoConfirmationPolicy { DEFAULT, REQUEST_CONFIRMATION, DO_NOT_REQUEST_CONFIRMATION }
