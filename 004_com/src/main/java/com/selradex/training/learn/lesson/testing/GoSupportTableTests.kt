/*
 * Defines an interactive lesson that has the learner run a table-driven Go test file from the
 * editor's run gutter: first the whole test function, then one subtest. Each task shows a message,
 * highlights the gutter on one line, then highlights the matching context menu item, and checks
 * that the Run tool window is open. The second task also detects an editor component whose text
 * contains the subtest's generated name. Caret placement, gutter highlight and menu detection run
 * in that order within each task.
 */
package com.selradex.training.learn.lesson.testing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.codeInsight.folding.CodeFoldingSettings
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ExperimentalUI
import training.dsl.LessonContext
import training.dsl.TaskContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.util.isToStringContains
import java.awt.Rectangle

class GoSupportTableTests : GoLesson("Go.Support.For.Table.Tests",
                                     GoLessonsBundle.message("go.support.for.table.tests.name")) {
    override val sampleFilePath = "main_test.go"

    override val lessonContent: LessonContext.() -> Unit = {
        prepareSample(loadSample("Support.for.table.tests_test.go.sample"))

        val runAllTests = ExecutionBundle.message("default.runner.start.action.text").dropMnemonic() + " 'TestTime"
        val runOneTest = ExecutionBundle.message("default.runner.start.action.text").dropMnemonic() + " 'TestTime/08:08"

        prepareRuntimeTask {
            // Imports stay expanded so the visual line indexes passed to the gutter highlight
            // below land on the intended lines of the sample.
            CodeFoldingSettings.getInstance().COLLAPSE_IMPORTS = false
        }

        caret(9, 1)
        task {
            text(GoLessonsBundle.message("go.support.for.table.tests.call.context.menu", code("TestTime"), strong(runAllTests)))
            // Index 8 is a zero-based visual line, so the ninth visual line is highlighted.
            highlightRunGutters(8, true, true)
            val highlighting = triggerAndFullHighlight()
            // The classic UI exposes the item label through its text, and the new UI through its
            // accessible name. Items mentioning Coverage are rejected so that only the plain run
            // item matches.
            highlighting.explicitComponentDetection(ActionMenuItem::class.java) {
                if (!ExperimentalUI.isNewUI()) {
                    isToStringContains(it.text, runAllTests) && !isToStringContains(it.text, "Coverage")
                }
                else {
                    isToStringContains(it.accessibleContext.accessibleName, runAllTests) && !isToStringContains(it.accessibleContext.accessibleName, "Coverage")
                }

            }
            checkToolWindowState("Run", true)
        }

        caret(17, 9)
        task {
            text(GoLessonsBundle.message("go.support.for.table.tests.run.subtest",
                                         code("08:08_in_Australia/Sydney"), strong(runOneTest),
                                         "https://www.jetbrains.com/help/go/2020.3/performing-tests.html#run-individual-table-tests"))
            // Index 16 is the seventeenth visual line, where the subtest row sits.
            highlightRunGutters(16, true, true)
            val highlighting = triggerAndFullHighlight()
            highlighting.explicitComponentDetection(ActionMenuItem::class.java) {
                if (!ExperimentalUI.isNewUI()) {
                    isToStringContains(it.text, runOneTest) && !isToStringContains(it.text, "Coverage")
                }
                else {
                    isToStringContains(it.accessibleContext.accessibleName, runOneTest) && !isToStringContains(it.accessibleContext.accessibleName, "Coverage")
                }
            }
            checkToolWindowState("Run", true)
            // No pulsation, border or fill is drawn, so this trigger only detects the component.
            val highlighting1 = triggerAndFullHighlight {
                usePulsation = false
                highlightBorder = false
                highlightInside = false
            }
            // Both conditions must hold: the text contains the subtest's name, and accessibility
            // identifies the component as a text area or editor.
            highlighting1.explicitComponentDetection(EditorComponentImpl::class.java) {
                isToStringContains(it.text, "TestTime_08_08_in_Australia_Sydney_in_learn_go_project.test")
                        && (isToStringContains(it.accessibleContext.accessibleRole, "textarea")
                        || isToStringContains(it.accessibleContext.accessibleName, "Editor"))
            }
        }
    }

    // Highlights the run gutter area of the given line in the current editor
    private fun TaskContext.highlightRunGutters(startLineIndex: Int,
                                                highlightInside: Boolean = false,
                                                usePulsation: Boolean = false) {
        val highlighting = triggerAndBorderHighlight {
            this.highlightInside = highlightInside
            this.usePulsation = usePulsation
        }
        highlighting.explicitComponentPartDetection(EditorGutterComponentEx::class.java) { component ->
            if (component.editor != editor) return@explicitComponentPartDetection null
            val y = editor.visualLineToY(startLineIndex)
            // The area starts 25 px into the gutter and is 40 px narrower than it, one line tall.
            // For example, a 100 px gutter gives x = 25 and width = 60.
            Rectangle(25, y, component.width - 40, editor.lineHeight * 1)
        }
    }
}
