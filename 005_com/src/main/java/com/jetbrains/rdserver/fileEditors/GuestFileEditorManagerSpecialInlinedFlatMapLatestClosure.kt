/*
 * Forwards into the collector either one null or the composite's selected-editor flow, skipping
 * leading null selections and mapping later values to SelectionState or null.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.impl.EditorComposite
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

/**
 * Emits the selection states of the given composite, or a single null when there is no composite.
 */
class GuestFileEditorManagerSpecialInlinedFlatMapLatestClosure :
  suspend (FlowCollector<SelectionState?>, EditorComposite?) -> Unit {

  override suspend fun invoke(collector: FlowCollector<SelectionState?>, composite: EditorComposite?) {
    // Read once per call to pick the source flow, while the mapping below rereads it for each
    // item.
    val selectionEmitted = GuestFileEditorManager.isSelectionEmitted()
    collector.emitAll(
      if (selectionEmitted && composite == null) flowOf(null)
      else composite!!.selectedEditorWithProvider
        .dropWhile {
          // A non-null selection ends dropping, and a null is dropped while availability matches
          // the mode.
          if (it != null) false
          else if (GuestFileEditorManager.isDropWhileAvailable()) composite.isAvailable
          else !composite.isAvailable
        }
        .mapLatest {
          // Yields null when selection emission is off at mapping time.
          if (!GuestFileEditorManager.isSelectionEmitted() || it == null) null
          else SelectionState(composite, it)
        }
    )
  }
}
