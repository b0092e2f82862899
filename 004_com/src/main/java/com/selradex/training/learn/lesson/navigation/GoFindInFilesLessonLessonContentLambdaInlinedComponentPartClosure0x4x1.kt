/*
 * Finds the on-screen rectangle of a table row so that row can be highlighted. It asks the lesson
 * for the last row holding the needed text and returns null when there is none.
 */
package com.selradex.training.learn.lesson.navigation

import java.awt.Component
import java.awt.Rectangle
import javax.swing.JTable
import training.dsl.TaskRuntimeContext

class GoFindInFilesLessonLessonContentLambdaInlinedComponentPartClosure0x4x1(private val lesson: GoFindInFilesLesson, private val neededText: String) : (TaskRuntimeContext, Component) -> Rectangle? {
  override fun invoke(context: TaskRuntimeContext, component: Component): Rectangle? {
    val table = component as JTable
    // A negative index means that no row holds the text.
    val rowIndex = lesson.findLastRowIndexOfItemWithText(table, neededText)
    // Column 0 is used, and the false argument leaves intercell spacing out of the rectangle.
    return if (rowIndex >= 0) table.getCellRect(rowIndex, 0, false) else null
  }
}
