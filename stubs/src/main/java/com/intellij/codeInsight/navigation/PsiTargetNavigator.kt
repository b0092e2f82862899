// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.navigation

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiElement
import com.intellij.util.OpenSourceUtil
import java.awt.event.MouseEvent
import java.util.function.Consumer
import java.util.function.Supplier

/**
 * Navigates to one of the elements (with those its updater adds): with one element it goes there; with several the
 * host shows a chooser popup, which has no screen here: they are shown to the navigation listeners of
 * [OpenSourceUtil], and none is chosen.
 */
class PsiTargetNavigator<T : PsiElement>(private val supplier: Supplier<out Collection<T>>) {
  private var presentationProvider: TargetPresentationProvider<T>? = null
  private var tabTitle: String? = null
  private var builderConsumer: Consumer<IPopupChooserBuilder<ItemWithPresentation>>? = null
  private var updater: TargetUpdaterTask? = null

  fun presentationProvider(provider: TargetPresentationProvider<T>): PsiTargetNavigator<T> = apply { presentationProvider = provider }

  fun tabTitle(title: String?): PsiTargetNavigator<T> = apply { tabTitle = title }

  fun builderConsumer(consumer: Consumer<IPopupChooserBuilder<ItemWithPresentation>>): PsiTargetNavigator<T> = apply { builderConsumer = consumer }

  fun updater(task: TargetUpdaterTask): PsiTargetNavigator<T> = apply { updater = task }

  /** The elements the chooser would offer. */
  fun elements(): Collection<T> = supplier.get()

  fun navigate(editor: Editor?, title: String?): Boolean = navigate()

  fun navigate(mouseEvent: MouseEvent?, title: String?, project: Project?): Boolean = navigate()

  private fun navigate(): Boolean {
    val all = LinkedHashSet<PsiElement>(elements())
    updater?.let { task ->
      task.run(EmptyProgressIndicator())
      task.getItems().mapNotNullTo(all) { it.dereference() as? PsiElement }
    }
    val single = all.singleOrNull() as? Navigatable
    if (single == null) {
      OpenSourceUtil.targetsShown(all.filterIsInstance<Navigatable>())
      return false
    }
    OpenSourceUtil.navigate(true, single)
    return single.canNavigate()
  }
}
