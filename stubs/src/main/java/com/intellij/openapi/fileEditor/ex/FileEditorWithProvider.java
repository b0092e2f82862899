// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;

/** An editor together with the provider that made it. */
public final class FileEditorWithProvider {
  private final FileEditor fileEditor;
  private final FileEditorProvider provider;

  public FileEditorWithProvider(FileEditor fileEditor, FileEditorProvider provider) {
    this.fileEditor = fileEditor;
    this.provider = provider;
  }

  public FileEditor getFileEditor() { return fileEditor; }

  public FileEditorProvider getProvider() { return provider; }
}
