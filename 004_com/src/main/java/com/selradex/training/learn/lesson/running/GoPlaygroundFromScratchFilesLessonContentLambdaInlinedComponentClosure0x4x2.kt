/*
 * Component predicate that accepts a JDialog whose title contains the localized load-to-playground
 * dialog title.
 */
package com.selradex.training.learn.lesson.running

import com.selradex.i18n.GoBundle
import com.intellij.openapi.application.ApplicationNamesInfo
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component
import javax.swing.JDialog

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x4x2 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val dialog = it as JDialog
    // The title message is formatted with the IDE's full product name, so the expected text
    // differs between products.
    return isToStringContains(dialog.title, GoBundle.message("go.load.to.playground.dialog.title", ApplicationNamesInfo.getInstance().fullProductName))
  }
}
