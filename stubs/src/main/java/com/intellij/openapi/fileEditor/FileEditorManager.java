// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

/** Opens files in editors; the editors are the IDE UI's, not rebuilt here. */
public abstract class FileEditorManager {
}
