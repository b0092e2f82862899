/*
 * Walks through basic completion in Go. The user first completes `fmt.Printf`, fills its argument
 * with `myPath`, swaps `Printf` for `Println` by finishing with Tab, and then invokes completion
 * twice on the string to wrap it in `len`. Each task checks the document for exact text, so each
 * relies on what the previous task produced.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample
import training.learn.LessonsBundle
import training.util.isToStringContains

class GoBasicCompletionLesson : GoLesson("Go.Basic.Completion", GoLessonsBundle.message("go.basic.completion.lesson.name")) {
    @Language("go")
    val sample: LessonSample = parseLessonSample("""
        package main

        func main() {
        	myPath := "my/path/to/file.go"
        	<caret>
        }

        """.trimIndent())

    private val completionItem = "Split(s string, sep string)"

    override val lessonContent: LessonContext.() -> Unit = {
        prepareSample(sample)
        task("EditorChooseLookupItem") {
            text(GoLessonsBundle.message("go.basic.and.smart.type.completion.type.and.choose", code("fmtpri"), code("fmt.Printf"), action("EditorEnter")))
            triggerAndBorderHighlight().listItem { item ->
                isToStringContains(item, "Printf")
            }
            // Empty parentheses are expected here, since the argument is added in the next task.
            stateCheck {
                checkStringExists("fmt.Printf()")
            }
        }

        task {

            // Line and column refer to the document as edited so far. The expected result
            // `fmt.Printf(myPath)` implies the caret is between the parentheses.
            caret(7, 16)
            val itemText = "myPath"
            text(GoLessonsBundle.message("go.basic.completion.invoke.completion",
                    action("CodeCompletion"), code(itemText), action("EditorEnter")))
            triggerAndBorderHighlight().listItem { ui ->
                isToStringContains(ui, itemText)
            }
            stateCheck {
                checkStringExists("fmt.Printf(myPath)")
            }
        }

        task("CodeCompletion") {
            caret(7, 13)
            text(LessonsBundle.message("completion.with.tab.begin.completion", action(it), code("Println")))
            triggerAndBorderHighlight().listItem { item ->
                isToStringContains(item, "Println")
            }
        }

        task("EditorChooseLookupItemReplace") {
            text(LessonsBundle.message("completion.with.tab.finish.with.tab", code("Println"), action("EditorTab")))
            // Finishing with Tab replaces the whole identifier, so the argument survives and the
            // text becomes `fmt.Println(myPath)`.
            stateCheck {
                checkStringExists("fmt.Println(myPath)")
            }
        }

        task {
            caret(6, 37)
            text(GoLessonsBundle.message("go.completion.for.functions.press.twice", code("."), action("CodeCompletion")))
            // The task completes only after two invocations of the action in a row.
            triggers("CodeCompletion", "CodeCompletion")
        }

        task {
            text(GoLessonsBundle.message("go.completion.for.functions.choose.item", code("len"), action("EditorEnter")))
            triggerAndBorderHighlight().listItem {
                isToStringContains(it, "len")
            }
            // The check requires that the string literal on the `myPath` line is wrapped as the
            // argument of `len`.
            trigger("EditorChooseLookupItem") {
                checkStringExists("myPath := len(\"my/path/to/file.go\")")
            }
        }
    }
}

/**
 * Declared as an extension on TaskRuntimeContext so it can run inside `stateCheck` and `trigger`
 * lambdas, where `editor` is in scope.
 */
fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
    return editor.document.text.contains(string)
}
