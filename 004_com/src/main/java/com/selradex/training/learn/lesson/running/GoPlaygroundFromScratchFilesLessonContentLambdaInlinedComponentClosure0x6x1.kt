/*
 * Component predicate that accepts the URL radio button only once it is selected.
 */
package com.selradex.training.learn.lesson.running

import com.selradex.i18n.GoBundle
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component
import javax.swing.JRadioButton

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x6x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val button = it as JRadioButton
    val text = button.accessibleContext.accessibleName
    // Both conditions must hold; the state-set check runs only when the label matches.
    return isToStringContains(text, GoBundle.message("go.load.file.dialog.radio.url")) &&
           isToStringContains(button.accessibleContext.accessibleStateSet, "checked")
  }
}
