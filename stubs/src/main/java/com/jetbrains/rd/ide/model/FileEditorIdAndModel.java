// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A file editor's id together with its protocol model. */
public final class FileEditorIdAndModel {
  private final RdFileEditorId id;
  private final FileEditorModel model;

  public FileEditorIdAndModel(RdFileEditorId id, FileEditorModel model) {
    this.id = id;
    this.model = model;
  }

  public RdFileEditorId getId() { return id; }

  public FileEditorModel getModel() { return model; }
}
