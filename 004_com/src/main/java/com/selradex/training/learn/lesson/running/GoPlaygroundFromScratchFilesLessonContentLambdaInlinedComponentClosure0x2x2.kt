/*
 * Component predicate that accepts an editor component once its text holds the expected ten-line
 * output block and its accessible role reads as a text role.
 */
package com.selradex.training.learn.lesson.running

import com.intellij.openapi.editor.impl.EditorComponentImpl
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

class GoPlaygroundFromScratchFilesLessonContentLambdaInlinedComponentClosure0x2x2 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(lessonContentContext: TaskRuntimeContext, it: Component): Boolean {
    val ui = it as EditorComponentImpl
    // The whole block must appear verbatim and in order, including the newline after "10 fizz";
    // text before or after it is allowed.
    return isToStringContains(ui.text, "1\n" +
                                       "2 fizz\n" +
                                       "3 buzz\n" +
                                       "4 fizz\n" +
                                       "5\n" +
                                       "6 fizzbuzz\n" +
                                       "7\n" +
                                       "8 fizz\n" +
                                       "9 buzz\n" +
                                       "10 fizz\n") &&
           (isToStringContains(ui.accessibleContext.accessibleRole, "textarea") ||
            isToStringContains(ui.accessibleContext.accessibleRole, "text"))
  }
}
