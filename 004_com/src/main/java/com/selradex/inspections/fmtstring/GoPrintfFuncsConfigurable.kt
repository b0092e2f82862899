/*
 * Settings page listing the functions and methods excluded from format string checks, kept in the
 * project's GoExcludedPrintfFuncsPersistentSet. The list model is filled from that set when the
 * page is built. The add and remove actions change the model at once but only record pending edits
 * in toAdd and toRemove. apply writes those edits to the service and restarts code analysis, while
 * reset undoes them on the model. The add action opens a goto-by-name popup backed by
 * PrintfFuncContributorsModel and turns the chosen declaration into a descriptor.
 */
package com.selradex.inspections.fmtstring

import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.impl.GoNavigationItem
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.ide.util.gotoByName.ChooseByNamePopupComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.service
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBList
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import javax.swing.DefaultListModel
import javax.swing.JComponent

class GoPrintfFuncsConfigurable(private val project: Project) : SearchableConfigurable, Disposable {
  /**
   * Pending edits made in this session and not yet written to the persistent set.
   */
  private val toAdd: MutableSet<GoCallableDescriptor> = mutableSetOf()
  private val toRemove: MutableSet<GoCallableDescriptor> = mutableSetOf()
  val model = DefaultListModel<GoCallableDescriptor>()

  /**
   * Kotlin runs initializers in declaration order, so this block must stay below model's
   * declaration or it would touch a model that is not yet set.
   */
  init {
    project.service<GoExcludedPrintfFuncsPersistentSet>().descriptors.forEach { descriptor -> model.addElement(descriptor) }
  }

  val list = JBList<GoCallableDescriptor>(model)

  override fun createComponent(): JComponent {
    val component = ToolbarDecorator.createDecorator(list)
      .disableUpDownActions()
      .setAddAction { _ ->
        val popupModel = PrintfFuncContributorsModel(project)
        val popup = createPopup(project, popupModel)
        popup.invoke(
          object : ChooseByNamePopupComponent.Callback() {
            override fun elementChosen(element: Any) {
            }

            override fun onClose() {
              // Popups dismissed without a confirmed choice are ignored; elementChosen is empty,
              // so the choice is read here instead.
              if (!popup.closedCorrectly) return
              val chosenElement = popup.chosenElement
              // Navigation items wrap the declaration, so it is unwrapped before the type check.
              val element = if (chosenElement is GoNavigationItem) chosenElement.namedElement else chosenElement
              if (element is GoFunctionOrMethodDeclaration) {
                val descriptor = GoCallableDescriptor.of(element, element, true)
                if (descriptor == null) {
                  return
                }
                // Choosing a descriptor that is pending removal only cancels that removal;
                // otherwise it becomes a pending addition. A row is added only if one of the sets
                // changed, so choosing the same new function twice adds a single row.
                if (toRemove.remove(descriptor) || toAdd.add(descriptor)) {
                  model.addElement(descriptor)
                }
              }
            }
          }, ModalityState.current(), true
        )
      }
      .setRemoveAction { _ ->
        val selected = list.selectedValue
        // Removing an entry added in this session just cancels the addition; otherwise it is
        // queued for removal from the stored set.
        if (!toAdd.remove(selected!!)) toRemove.add(selected)
        model.removeElement(selected)
      }.createPanel()

    return panel {
      group(GoBundle.message("go.settings.excluded.fmt.functions.display.name")) {
        row {
          cell(component)
            .align(Align.FILL)
        }
      }
    }
  }

  override fun isModified(): Boolean {
    // Any pending addition or removal counts as a change; one that cancels the other leaves neither.
    return toAdd.any() || toRemove.any()
  }

  override fun apply() {
    // Additions run before removals; a descriptor is never in both sets.
    toAdd.forEach { a -> project.service<GoExcludedPrintfFuncsPersistentSet>().add(a) }
    toRemove.forEach { r -> project.service<GoExcludedPrintfFuncsPersistentSet>().remove(r) }
    toAdd.clear()
    toRemove.clear()
    // Restarting analysis makes open files be highlighted again with the new exclusions.
    DaemonCodeAnalyzer.getInstance(project).restart("GoPrintfFuncsConfigurable")
  }

  override fun reset() {
    // Reverses this session's edits on the list by dropping pending additions and restoring
    // pending removals, then forgets them.
    toAdd.forEach { a -> model.removeElement(a) }
    toRemove.forEach { a -> model.addElement(a) }
    toAdd.clear()
    toRemove.clear()
  }

  override fun getDisplayName(): String {
    return GoBundle.message("go.settings.fmt.functions.display.name")
  }

  override fun getId(): String {
    return "go.custom.fmt.functions"
  }

  /**
   * Pending edits are dropped here without being written.
   */
  override fun dispose() {
    toAdd.clear()
    toRemove.clear()
  }
}
