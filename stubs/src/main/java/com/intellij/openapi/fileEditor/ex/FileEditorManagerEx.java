// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorManager;

/** The file editor manager of a project, with its implementation's extra calls. */
public abstract class FileEditorManagerEx extends FileEditorManager {
}
