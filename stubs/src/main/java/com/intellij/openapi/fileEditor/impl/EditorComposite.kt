// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The editors of [file]; the first one is selected at first. */
open class EditorComposite(val file: VirtualFile, editorsWithProviders: List<FileEditorWithProvider>) : FileEditorComposite, Disposable {
  private val editors = editorsWithProviders.toMutableList()
  private val selected = MutableStateFlow(editors.firstOrNull())

  /** Set once the composite's editors are made and it may be shown. */
  @Volatile
  var isAvailable: Boolean = true

  val selectedEditorWithProvider: StateFlow<FileEditorWithProvider?> get() = selected

  val providerSequence: Sequence<FileEditorProvider> get() = editors.toList().asSequence().map { it.provider }

  override fun getAllEditors(): List<FileEditor> = editors.map { it.fileEditor }

  override fun getAllProviders(): List<FileEditorProvider> = editors.map { it.provider }

  fun setSelectedEditor(editor: FileEditorWithProvider) {
    if (editor in editors) selected.value = editor
  }

  override fun dispose() {
    editors.forEach { Disposer.dispose(it.fileEditor) }
    editors.clear()
    selected.value = null
  }
}
