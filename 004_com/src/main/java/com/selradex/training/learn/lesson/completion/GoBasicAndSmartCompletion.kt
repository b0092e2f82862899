/*
 * Teaches the difference between basic and smart type completion on one Go sample: the user
 * completes `user` as an argument, then fills the empty `return` in createUser with basic
 * completion, jumps to the next error, and finally uses smart completion to get `&newUser`. The
 * tasks run in order on the same document, so later checks depend on text inserted by earlier
 * ones.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample
import training.util.isToStringContains

class GoBasicAndSmartCompletion : GoLesson("Go.Basic.And.Smart.Completion",
                                            GoLessonsBundle.message("go.basic.and.smart.type.completion.name")) {

    val sample: LessonSample = parseLessonSample("""
        package main
        
        import (
        	"fmt"
        )
        
        func createUser(name string, role string) *User {
        	newUser := User{
        		name:   name,
        		access: role,
        	}
        	return 
        }
        
        func grantAdmin(a *User) string {
        	a.access = "admin"
        	return a.name + " is " + a.access
        }
        
        func main() {
        	user := createUser("John", "user")
        	fmt.Println(grantAdmin(<caret>))
        }
        
        type User struct {
        	name   string
        	access string
        }

        """.trimIndent())

    override val lessonContent: LessonContext.() -> Unit = {
        fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
            // Plain substring test on the whole document, so it passes wherever the text appears.
            // This local version shadows the top-level one in the same package.
            return editor.document.text.contains(string)
        }

        prepareSample(sample)

        task("EditorChooseLookupItem") {
            text(GoLessonsBundle.message("go.basic.and.smart.type.completion.type.and.choose", code("user"), action("EditorEnter")))
            triggerAndBorderHighlight().listItem { item ->
                isToStringContains(item, "user")
            }
            // `it` is the task's action id, so completing only counts once the choose action
            // leaves `grantAdmin(user)` in the document.
            trigger(it) {
                checkStringExists("fmt.Println(grantAdmin(user))")
            }
        }

        task("CodeCompletion") {
            // Moves the caret back into createUser's empty `return` statement, away from where the
            // first task left it.
            caret(12, 12)
            text(GoLessonsBundle.message("go.basic.and.smart.type.completion.difference.basic", action(it), code("newUser")))
            triggerAndBorderHighlight().listItem { item ->
                item.toString().contains("newUser")
            }
            // Passes only when choosing the item gives `return newUser`. A different lookup entry
            // leaves the task waiting.
            trigger("EditorChooseLookupItem") {
                checkStringExists("return newUser")
            }
        }

        actionTask("GotoNextError") {
            // The task finishes when the user runs the action, with no check on the document.
            GoLessonsBundle.message("go.basic.and.smart.type.completion.goto.next.error", action(it))
        }

        task {
            // Same position as before, so the caret now sits between `return ` and the `newUser`
            // inserted earlier.
            caret(12, 12)
            text(GoLessonsBundle.message("go.basic.and.smart.type.completion.difference.smart",
                                         action("SmartTypeCompletion"), code("&newUser"), action("EditorTab")))

            triggerAndBorderHighlight().listItem { item ->
                item.toString().contains("newUser")
            }
            trigger("SmartTypeCompletion")
            // The second condition rejects choosing with Enter, which inserts `&newUser` ahead of
            // the existing `newUser`. Only a replacing choice such as Tab yields exactly `return
            // &newUser`.
            stateCheck {
                editor.document.text.contains("return &newUser") && !editor.document.text.contains("return &newUsernewUser")
            }
        }
    }
}
