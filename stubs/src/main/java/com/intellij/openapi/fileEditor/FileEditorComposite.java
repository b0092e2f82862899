// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

import java.util.List;

/** The editors of one file, with the providers that made them. */
public interface FileEditorComposite {
  List<FileEditor> getAllEditors();

  List<FileEditorProvider> getAllProviders();
}
