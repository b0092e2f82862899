/*
 * Accepts a search text area whose current text is a prefix of the expected text, but only when
 * the area sits inside a find popup.
 */
package com.selradex.training.learn.lesson.navigation

import com.intellij.find.SearchTextArea
import com.intellij.find.impl.FindPopupPanel
import com.intellij.util.ui.UIUtil
import java.awt.Component
import training.dsl.TaskRuntimeContext

class GoFindInFilesLessonLessonContentLambdaInlinedComponentClosure0x8x1(private val orangeText: String): (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val textArea = component as SearchTextArea

    val fragmentText = textArea.textArea.text

    // With orangeText "foo", the text "fo" passes and "fx" fails; an empty field always passes.
    val isPrefix = orangeText.startsWith(fragmentText)
    // This excludes search fields that are not nested in a FindPopupPanel.
    val inPopup = UIUtil.getParentOfType(FindPopupPanel::class.java, textArea) != null

    return isPrefix && inPopup
  }
}
