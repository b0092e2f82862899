/*
 * Accepts a text area whose text is exactly empty; other component types make the cast throw.
 */
package com.selradex.training.learn.lesson.navigation

import java.awt.Component
import javax.swing.JTextArea

class GoFindInFilesLessonLessonContentLambdaInlinedFindComponentWithTimeoutDefaultClosure0x8x2x0x1: (Component) -> Boolean {
  override fun invoke(component: Component): Boolean {
    return (component as JTextArea).text == ""
  }
}
