/*
 * Component predicate that accepts a JRadioButton whose accessible name contains the localized URL
 * option label.
 */
package com.selradex.training.learn.lesson.running

import com.selradex.i18n.GoBundle
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component
import javax.swing.JRadioButton

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x5x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val button = it as JRadioButton
    // Only the label is tested; the button may be selected or not.
    return isToStringContains(button.accessibleContext.accessibleName, GoBundle.message("go.load.file.dialog.radio.url"))
  }
}
