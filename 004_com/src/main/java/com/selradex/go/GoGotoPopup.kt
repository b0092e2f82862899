/*
 * Shows a navigation popup of PSI targets, or jumps straight to the target when there is exactly
 * one. The search-based entry point first runs the search under a modal progress to tell one match
 * from several. It then hands the popup a background updater task that reruns the same search and
 * adds each match as it is found. Both public entry points end in the private builder, which needs
 * an editor or a mouse event to place the popup.
 */
@file:JvmName("GoGotoPopup")

package com.selradex.go

import com.selradex.i18n.GoBundle
import com.intellij.codeInsight.navigation.ItemWithPresentation
import com.intellij.codeInsight.navigation.PsiTargetNavigator
import com.intellij.codeInsight.navigation.TargetPresentationProvider
import com.intellij.codeInsight.navigation.TargetUpdaterTask
import com.intellij.codeInsight.navigation.createItem
import com.intellij.openapi.application.QueryExecutorBase
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.search.PsiElementProcessor
import com.intellij.psi.search.searches.DefinitionsScopedSearch
import com.intellij.util.OpenSourceUtil
import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet
import java.awt.event.MouseEvent
import java.util.function.Function
import javax.swing.ListSelectionModel

/**
 * Shows a fixed list with a constant title and no updater; since no editor is passed, the popup
 * appears only when the mouse event is non-null.
 */
fun <T : PsiElement> showGotoPopup(
  project: Project,
  me: MouseEvent?,
  popupTitle: String,
  findUsagesTitle: String,
  renderer: TargetPresentationProvider<T>,
  elements: Collection<T>,
) {
  showGotoPopup(project, me, null, { popupTitle }, findUsagesTitle, renderer, elements, null)
}

fun <T : PsiElement> showGotoPopup(
  project: Project,
  mouseEvent: MouseEvent?,
  editor: Editor?,
  createPopupTitle: Function<Int, String>,
  findUsagesTitle: String,
  renderer: GoPopupItemPresentationProvider,
  search: QueryExecutorBase<T, DefinitionsScopedSearch.SearchParameters>,
  searchParam: DefinitionsScopedSearch.SearchParameters,
  searchResultsFilter: (T) -> Boolean,
) {
  val progressTitle = GoBundle.message("go.navigation.progress.title", findUsagesTitle)
  // A limit of two is enough to tell one match from several, and the reference-equality set keeps
  // an element reported twice from counting twice. Once the limit is hit, execute returns false,
  // which ends the search.
  val collector = PsiElementProcessor.CollectElementsWithLimit<T>(2, ReferenceOpenHashSet())
  runWithModalProgressBlocking(project, progressTitle) {
    // Null or filtered-out results return true, so the search keeps going.
    search.execute(searchParam) l@{ element: T? ->
      if (element != null && searchResultsFilter.invoke(element)) {
        collector.execute(element)
      }
      else true
    }
  }

  val initialItems: List<T> = collector.collection.sortedWith(renderer.psiElementComparator)
  // With one match the call navigates at once and shows no popup; if that match is not
  // navigatable, nothing happens at all. Zero or two matches fall through to the popup.
  if (initialItems.size == 1) {
    (initialItems.first() as? NavigatablePsiElement)?.let {
      OpenSourceUtil.navigate(true, it)
    }
    return
  }

  val updaterTask = object : TargetUpdaterTask(project, progressTitle, renderer.itemWithPresentationComparator) {
    override fun getCaption(size: Int): String = createPopupTitle.apply(size)

    // The base run goes first; then each filtered match from a fresh, unlimited search is offered
    // to the open popup.
    override fun run(indicator: ProgressIndicator) {
      super.run(indicator)
      search.execute(searchParam) l@{
        if (it != null && searchResultsFilter.invoke(it)) {
          return@l updateComponent(indicator, it)
        }
        return@l true
      }
    }

    // Null or non-navigatable elements are skipped but still return true, so they never end the
    // search.
    private fun updateComponent(indicator: ProgressIndicator, element: PsiElement?): Boolean {
      if (element != null && element is NavigatablePsiElement) {
        indicator.checkCanceled()

        // The presentation reads PSI, so it is built inside a read action on this background
        // thread.
        val updated = updateComponent(ReadAction.compute<ItemWithPresentation, RuntimeException> {
          val item = createItem(element, renderer::getPresentation)
          item
        })

        // If the base class does not accept the item, the indicator is cancelled and returning
        // false stops the search.
        if (!updated) {
          indicator.cancel()
          return false
        }
      }
      return true
    }

    // If the full search left a single item, jump to it and close the popup that was already
    // shown.
    override fun onSuccess() {
      super.onSuccess()
      val item = getTheOnlyOneElement() as ItemWithPresentation?
      if (item != null) {
        OpenSourceUtil.navigate(true, item.dereference() as? NavigatablePsiElement)
        myPopup.cancel()
      }
    }
  }

  showGotoPopup(
    project,
    mouseEvent,
    editor,
    createPopupTitle,
    findUsagesTitle,
    renderer,
    initialItems,
    updaterTask
  )
}

private fun <T : PsiElement> showGotoPopup(
  project: Project,
  me: MouseEvent?,
  editor: Editor?,
  createPopupTitle: Function<Int, String>,
  findUsagesTitle: String,
  renderer: TargetPresentationProvider<T>,
  initialElements: Collection<T>,
  updater: TargetUpdaterTask?,
) {
  // The title reflects only the initial element count.
  val popupTitle = createPopupTitle.apply(initialElements.size)

  PsiTargetNavigator { initialElements }
    .presentationProvider(renderer)
    .tabTitle(findUsagesTitle)
    .builderConsumer { builder -> builder
      .setResizable(true)
      .setMovable(true)
      .setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
    }.also {
      if (updater != null) {
        it.updater(updater)
      }
    }.also {
      // An editor takes precedence over the mouse event for placing the popup; with neither,
      // nothing is shown.
      if (editor != null) {
        it.navigate(editor, popupTitle)
      } else if (me != null) {
        it.navigate(me, popupTitle, project)
      }
    }
}
