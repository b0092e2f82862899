/*
 * Teaches creating and using run configurations on a sample Go program that prints each
 * command-line argument. The class overrides hooks of its base lesson and supplies the sample, the
 * configuration names and the sample file path. runFromToolbar chains two tasks: the user first
 * picks a matching context-menu run item, then the lesson waits for the Run tool window to open.
 * addAnotherRunConfiguration creates a configuration from context at runtime and gives it
 * arguments.
 */
package com.selradex.training.learn.lesson.running

import com.selradex.execution.application.GoApplicationConfiguration
import com.selradex.training.GoLessonsBundle
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.addNewRunConfigurationFromContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.learn.lesson.general.run.CommonRunConfigurationLesson

class GoRunConfigurationLesson : CommonRunConfigurationLesson("go.run.configuration") {
  private val demoClassName = "myConf"
  private val DEMO_CONFIG_NAME = "main"
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"

  override val sample: LessonSample = parseLessonSample("""
    package main
    
    import (
        "fmt"
        "os"
    )
    
    func main() {
        fmt.Println("It is a run configurations sample")
    
        for _, arg := range os.Args[1:] {
            fmt.Printf("Passed argument: %s\n", arg)
        }
    }""".trimIndent())

  override val demoConfigurationName: String = demoClassName

  override fun LessonContext.runFromToolbar() {
    // The label is the localized start-action text with its mnemonic removed, followed by the
    // quoted build target, for example "'go build main.go'".
    val runItem = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build $DEMO_FILE_NAME'"
    // A second accepted label, in the form the menu shows when the item names the project with a
    // truncated title instead of the file.
    val runItemMainContext = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build learn-go-pr...'"

    task {
      text(GoLessonsBundle.message("go.running.code.context.menu"))
      // Pulses the highlight on the context-menu item whose text equals either label, and
      // completes the task when that item is used.
      triggerAndFullHighlight { usePulsation = true }
        .component { ui: ActionMenuItem ->
          ui.text == runItem || ui.text == runItemMainContext
        }
    }
    task {
      text(GoLessonsBundle.message("go.running.code.run.sample",
                                   strong(runItem), strong(ExecutionBundle.message("tool.window.name.run"))))
      // The task completes only once the tool window with id "Run" is visible.
      checkToolWindowState("Run", true)
    }
  }

  override fun LessonContext.runTask() {
  }

  override fun LessonContext.addAnotherRunConfiguration() {
    prepareRuntimeTask {
      // The cast requires that the configuration created from context is a Go application
      // configuration. The params "hello world" give two arguments, which the sample prints as
      // "Passed argument: hello" and "Passed argument: world".
      addNewRunConfigurationFromContext { runConfiguration ->
        runConfiguration.setName(demoWithParametersName)
        (runConfiguration as GoApplicationConfiguration).params = "hello world"
      }
    }
  }

  override val sampleFilePath: String = "main.go"
}
