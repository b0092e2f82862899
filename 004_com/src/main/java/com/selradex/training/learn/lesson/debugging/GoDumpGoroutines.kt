/*
 * Builds a Go lesson that walks the user from setting a breakpoint and starting a debug session to
 * dumping goroutines from the Debug window's More menu, filtering the dump and stopping. Tasks run
 * in the order they are declared, and some rely on state set by earlier ones: a runtime step
 * records whether the SDK supports function calls, and the More-menu task saves its id so the dump
 * task can return to it. hitBreakpoint turns the first pause of a newly started debug session into
 * a step that a task waits on. checkWordInTextField decides when the typed filter counts as
 * entered.
 */
package com.selradex.training.learn.lesson.debugging

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoIFTDisposable
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.SystemInfo
import com.intellij.ui.UIBundle
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerBundle
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XDebuggerManagerListener
import java.util.Locale
import java.util.concurrent.CompletableFuture
import javax.swing.text.JTextComponent
import training.dsl.LessonContext
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.highlightButtonById
import training.dsl.restoreAfterStateBecomeFalse
import training.ui.LearningUiHighlightingManager
import training.util.isToStringContains

class GoDumpGoroutines : GoLesson("Go.Dump.Goroutines",
                                   GoLessonsBundle.message("go.dump.goroutines.name")) {

  /**
   * Both names feed the run configuration label that the user must pick from the context menu.
   */
  private val DEMO_CONFIG_NAME = "main"
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Dump.goroutines.go.sample"))

    var supportsFunctionCalls = false

    prepareRuntimeTask {
      // This is read in a runtime step so the project's SDK is checked before the next task is built. The
      // text below then adds the version warning only for older SDKs.
      supportsFunctionCalls = debuggerSupportsFunctionCalls()
    }

    task("ToggleLineBreakpoint") {
      caret(18, 5)

      text(GoLessonsBundle.message("go.dump.goroutines.toggle.breakpoint",
                                   code("go"), action(it),
                                   if (!supportsFunctionCalls) "\n" + GoLessonsBundle.message("go.debug.function.calls.version.warning") else ""))

      // The task finishes as soon as the breakpoint toggle action runs, whichever way the user
      // invokes it.
      trigger("ToggleLineBreakpoint")
    }

    val debugText = XDebuggerBundle.message("debugger.runner.start.action.text").dropMnemonic()
    val debugItem = debugText + " 'go build $DEMO_FILE_NAME'"
    val debugItemMainContext = debugText + " 'go build learn-go-pr...'"
    task {
      text(GoLessonsBundle.message("go.debug.function.context.menu", strong(XDebuggerBundle.message("debugger.runner.start.action.text").dropMnemonic()),
                                   strong(debugItemMainContext),
                                   code("main"),
                                   strong(debugItem)) + "\n" +
           GoLessonsBundle.message("go.debug.run.sample", strong(XDebuggerBundle.message("debugger.runner.start.action.text").dropMnemonic()), action("DebugClass")) +
           (if (SystemInfo.isMac) " " + GoLessonsBundle.message("go.debug.function.calls.mac.note") else ""))
      // The task waits for both conditions: the Debug tool window must be open and the session
      // must have paused.
      checkToolWindowState("Debug", true)
      hitBreakpoint()
    }

    lateinit var clickMoreButton: TaskContext.TaskId
    task {
      // The id is saved so the next task can send the user back here if the popup closes too
      // early.
      clickMoreButton = taskId
      text(GoLessonsBundle.message("go.debug.function.more.menu",
                                   strong(ActionsBundle.message("group.MoreActionGroup.text")),
                                   strong(UIBundle.message("tool.window.name.debug")),
                                   strong(GoBundle.message("action.DlvDumpAction.text"))))
      // Requiring accessible index 9 limits the match to one particular More button, even if other
      // buttons have the same accessible name.
      triggerAndFullHighlight().component { ui: ActionButton ->
        ui.accessibleContext.accessibleName.isToStringContains(ActionsBundle.message(
          "group.MoreActionGroup.text")) &&
        ui.accessibleContext.accessibleIndexInParent == 9
      }

      // A popup list entry containing the dump action name is also outlined, guiding the user to
      // the next click.
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(GoBundle.message("action.DlvDumpAction.text")) }
    }

    task("DlvDumpAction") {
      text(GoLessonsBundle.message("go.dump.goroutines.click.button.more", strong(GoBundle.message("action.DlvDumpAction.text"))) + "\n" +
           GoLessonsBundle.message("go.dump.goroutines.dump.tab", strong(GoBundle.message("action.DlvDumpAction.text"))))
      trigger(it)
      // If the previous task's component is null or no longer showing before the dump action runs,
      // the lesson reverts to clickMoreButton.
      restoreAfterStateBecomeFalse(clickMoreButton) {
        previous.ui?.isShowing != true
      }
    }

    highlightButtonById("DlvFilterGoroutinesAction")
    actionTask("DlvFilterGoroutinesAction") {
      trigger("DlvFilterGoroutinesAction")
      GoLessonsBundle.message("go.dump.goroutines.click.button.DlvFilterGoroutinesAction", strong("Dump"), strong("Filter"))
    }

    task {
      val prefix = "print"
      text(GoLessonsBundle.message("go.dump.goroutines.filter.goroutines", strong("Filter"), code(prefix)))
      stateCheck {
        // For example, typing "Pr int" passes, because spaces are removed and case is ignored on
        // both sides before comparing with "print".
        checkWordInTextField(prefix)
      }
    }

    task {
      // Clears the filter-button highlight before the final stop step.
      LearningUiHighlightingManager.clearHighlights()
    }

    task("Stop") {
      text(GoLessonsBundle.message("go.debug.stop.debug", action(it)))
      trigger("Stop")
    }

  }

  private fun TaskRuntimeContext.debuggerSupportsFunctionCalls(): Boolean {
    val version = GoSdkService.getInstance(project).getSdk(null).majorVersion
    // Any SDK older than GO_1_11 makes the toggle task include the version warning.
    return version.isAtLeast(GoSdkVersion.GO_1_11)
  }

  // Adds a step that completes once the started debug session pauses
  private fun TaskContext.hitBreakpoint() {
    // The lesson step stays pending until this future is completed with true.
    val future = CompletableFuture<Boolean>()
    val disposable = Disposer.newDisposable("Go IFT debug process started listener")
    before {
      // Tying the listener's lifetime to a project service ensures the connection is released even
      // if no debug process ever starts.
      Disposer.register(project.service<GoIFTDisposable>(), disposable)
      project.messageBus.connect(disposable).subscribe(XDebuggerManager.TOPIC, object : XDebuggerManagerListener {
        override fun processStarted(debugProcess: XDebugProcess) {
          debugProcess.session.addSessionListener(object : XDebugSessionListener {
            override fun sessionPaused() {
              val application = ApplicationManager.getApplication()
              // Completion runs on the UI thread, and the isDone check makes any later pauses
              // harmless.
              application.invokeLater {
                if (!future.isDone && !future.isCancelled) {
                  future.complete(true)
                }
              }
            }
          })
          // The subscription ends at the first process start, so only that session's pauses can
          // complete the step.
          Disposer.dispose(disposable)
        }
      })
    }
    addStep(future)
  }

  /**
   * Returns false when the focused component is not a text component, because null never equals
   * the expected string.
   */
  private fun TaskRuntimeContext.checkWordInTextField(expected: String): Boolean =
    focusOwner.let { (it as? JTextComponent)?.text?.replace(" ", "")?.lowercase(Locale.getDefault()) == expected.lowercase(Locale.getDefault()).replace(" ", "")
    }
}
