/*
 * Builds a guided lesson in which the learner runs a Go program that recovers and re-raises a
 * panic, first on Go 1.24 and then on Go 1.25, to compare the printed panic line. A setup step
 * removes run configurations named "main" and writes the go.mod module line, and then the sample
 * is opened in the editor. The tasks then run in order: an SDK notice, a note, switching to 1.24,
 * a run whose console output is checked, switching to 1.25 and a second run. The editor file is
 * saved at the end.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils

class GoPulseRepanic : GoLesson("Go.Pulse.Repanic", GoLessonsBundle.message("go.new.features.repanic.title")) {
  override val sampleFilePath = "main.go"
  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      // Removing earlier "main" configurations lets the later run menu items show the fresh go
      // build target.
      for (config in configurations(DEMO_CONFIG_NAME)) {
        runManager().removeConfiguration(config)
      }
      // prepare for the new file creation, delete the old one
      val root = ProjectUtils.getCurrentLearningProjectRoot()
      runWriteAction {
        val deleteGoFile = root.findChild(DEMO_FILE_NAME)
        root.findChild("$deleteGoFile")?.delete(this)
      }
      // Changing file content through the virtual file system needs a write action; if go.mod is
      // absent, nothing is written.
      runWriteAction {
        val newGoModFile = root.findChild(goModFile)
        if (newGoModFile != null) {
          newGoModFile.setBinaryContent(goModFileContents.toByteArray())
        }
      }
    }


    prepareSample(sample)



    task {
      // The SDK warning and its proceed link appear only when the project's Go version is below
      // 1.25.
      if (!project.isGoVersion(ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
        text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
        proceedLink()
      }
    }

    task {
      text(GoLessonsBundle.message("go.new.features.repanic.note", strong("Note")))
      proceedLink()
    }

    task {
      text(GoLessonsBundle.message("go.new.features.repanic.set.go.124"))
      // The task completes once the project SDK is 1.24 or lower, so the first run shows the old
      // panic format.
      stateCheck {
        project.isGoVersion(ComparisonDirection.LESS_OR_EQUAL, GoSdkVersion.GO_1_24)
      }
    }

    prepareRuntimeTask {
      applyVgoSyncDependencyFixForCurrentEditorFile(project)
    }

    task {
      text(GoLessonsBundle.message("go.new.features.repanic.run.with.go.124",
                                   code(runItem),
                                   code(runItemMainContext),
                                   code("main"))
      )
      // The pulsing highlight matches either label, so the learner can start the run from the file
      // or from the project root context menu.
      triggerAndFullHighlight {
        usePulsation = true
      }.component { ui: ActionMenuItem ->
        ui.text == runItem || ui.text == runItemMainContext
      }


      // The step completes only when the console shows both the recover log line and the 1.24
      // style "[recovered]" panic line.
      triggerUI().component { ui: EditorComponentImpl ->
        ui.text.contains("Recovered from: SOMETHING WENT WRONG")
                && ui.text.contains("panic: SOMETHING WENT WRONG [recovered]")
      }
    }

    task {
      // The message receives the 1.24 panic line twice and the bare panic text once, in that
      // order.
      text(GoLessonsBundle.message("go.new.features.repanic.set.go.125",
                                   code("panic: SOMETHING WENT WRONG [recovered]"),
                                   code("panic: SOMETHING WENT WRONG [recovered]"),
                                   code("panic: SOMETHING WENT WRONG")
           ))
      stateCheck {
        project.isGoVersion(ComparisonDirection.GREATER_OR_EQUAL, GoSdkVersion.GO_1_25)
      }
    }

    task {
      text(GoLessonsBundle.message("go.new.features.repanic.run.with.go.125",
                                   code("panic: SOMETHING WENT WRONG [recovered, repanicked]")
      ))

      triggerAndFullHighlight {
        usePulsation = true
      }.component { ui: ActionMenuItem ->
        ui.text == runItem || ui.text == runItemMainContext
      }

      // Only the 1.25 "[recovered, repanicked]" marker is checked here, since it is what separates
      // the two runs.
      triggerUI().component { ui: EditorComponentImpl ->
        ui.text.contains("panic: SOMETHING WENT WRONG [recovered, repanicked]")
      }
    }


    prepareRuntimeTask {
      saveCurrentEditorFile(project)
    }
  }


  /**
   * In the sample, riskyOperation panics, recovers and panics again with the same value, and
   * middlewareLayer repeats this, so the value is re-raised twice before main ends.
   */
  val sample = parseLessonSample("""
package main

import (
	"fmt"
	"log"
)

// Switch between Go 1.24 and Go 1.25 to see the difference in panicking behavior
func riskyOperation() {
	defer func() {
		if r := recover(); r != nil {
			log.Printf("Recovered from: %v", r)
			// Repanic with the same value
			panic(r)
		}
	}()

	// Original panic
	panic("SOMETHING WENT WRONG")
}

func middlewareLayer() {
	defer func() {
		if r := recover(); r != nil {
			// Log and repanic (common in middleware/frameworks)
			fmt.Printf("Middleware caught: %v\n", r)
			panic(r) // Repanic to let caller handle
		}
	}()

	riskyOperation()
}

func main() {
	fmt.Println("Starting program...")
	middlewareLayer()
}

""".trimIndent())

  private val goModFile = "go.mod"
  private val goModFileContents = "module repanic"

  /**
   * The configuration name "main" also gives the demo file name "main.go".
   */
  private val DEMO_CONFIG_NAME = "main"
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"

  /**
   * The Run action text with its mnemonic dropped, plus the build target, gives for example "Run
   * 'go build main.go'", which is compared with the menu item text.
   */
  val runItem = dropMnemonic(ExecutionBundle.message( "default.runner.start.action.text")) +
                " 'go build $DEMO_FILE_NAME'"
  // Run item text as shown in the context menu of the project root
  val runItemMainContext = dropMnemonic(ExecutionBundle.message( "default.runner.start.action.text")) + " 'go build learn-go-pr...'"
}
