/*
 * Runs the guest's delete on the PSI elements in the data context inside one write command.
 * Deletion is offered only when that array is non-empty.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.command.WriteCommandAction

/** Deletes the elements the guest selected in its project view. */
object BackendProjectViewDeleteElementProvider : DeleteProvider {
  override fun canDeleteElement(dataContext: DataContext): Boolean =
    !LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext).isNullOrEmpty()

  override fun deleteElement(dataContext: DataContext) {
    val elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext) ?: return
    val project = CommonDataKeys.PROJECT.getData(dataContext) ?: elements.firstOrNull()?.project ?: return
    WriteCommandAction.runWriteCommandAction(project) {
      // Validity is checked for every element before the first delete runs, so only elements that
      // are already invalid when the command starts are skipped.
      elements.filter { it.isValid }.forEach { it.delete() }
    }
  }
}
