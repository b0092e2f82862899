package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/** The editors a guest has open in a project: one composite per file, and which one is selected. */
class GuestFileEditorManager(private val session: ClientProjectSession) {
  private val project: Project get() = session.project
  private val composites = ConcurrentHashMap<VirtualFile, EditorComposite>()
  private val selectedComposite = MutableStateFlow<EditorComposite?>(null)

  /** The guest's selected editor, as it changes. */
  val selectionState: Flow<SelectionState?> = selectedComposite.transformLatest(GuestFileEditorManagerSpecialInlinedFlatMapLatestClosure())

  fun getComposite(file: VirtualFile): EditorComposite? = composites[file]

  /** Opens [file] with [providers] for the guest (reusing its open composite) and tells the listeners of the project. */
  suspend fun openFile(file: VirtualFile,
                       options: FileEditorOpenOptions,
                       sharedFileEditorManager: FileEditorManagerEx,
                       providers: List<FileEditorProvider>,
                       isRequestedFromFrontend: Boolean): FileEditorComposite = withContext(Dispatchers.EDT) {
    val publisher = GuestFileEditorManagerOpenFileAsyncPublisherDeferredClosure(project)(this)
    val composite = GuestFileEditorManagerOpenFileAsyncCompositeClosure(this@GuestFileEditorManager, file, options, publisher, project,
                                                                       sharedFileEditorManager, providers, isRequestedFromFrontend)(this)
    // a file no provider made an editor for is not kept open
    if (composite.allEditors.isEmpty()) GuestFileEditorManagerPostProcessClosure2(this@GuestFileEditorManager, composite)(this)
    composite
  }

  internal suspend fun openImpl(file: VirtualFile,
                                options: FileEditorOpenOptions,
                                publisher: GuestFileEditorManagerListener,
                                project: Project,
                                sharedFileEditorManager: FileEditorManagerEx,
                                providers: List<FileEditorProvider>,
                                isRequestedFromFrontend: Boolean): FileEditorComposite {
    val composite = composites[file]?.takeIf { options.reuseOpen || !isRequestedFromFrontend } ?: run {
      val editors = providers.filter { it.accept(project, file) }.map { FileEditorWithProvider(it.createEditor(project, file), it) }
      EditorComposite(file, editors).also { created -> composites.put(file, created)?.dispose() }
    }
    if (options.selectAsCurrent) selectedComposite.value = composite
    return composite
  }

  /** Closes [composite]'s file once it has no editor left. */
  suspend fun scheduleCloseIfEmpty(composite: EditorComposite, scope: CoroutineScope) {
    GuestFileEditorManagerScheduleCloseIfEmptyClosure1x1(composite, this)(scope)
  }

  fun closeFile(file: VirtualFile, closeAllCopies: Boolean) {
    val composite = composites.remove(file) ?: return
    composite.dispose()
    if (selectedComposite.value === composite) selectedComposite.value = composites.values.lastOrNull()
  }

  companion object {
    fun getInstance(session: ClientProjectSession): GuestFileEditorManager = session.service()

    // The selection is always sent to the guest
    fun isSelectionEmitted(): Boolean = true

    // An available composite's leading empty selections are skipped
    fun isDropWhileAvailable(): Boolean = true
  }
}
