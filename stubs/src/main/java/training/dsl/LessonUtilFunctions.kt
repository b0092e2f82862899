// Stand-in for the host platform: only what this project calls.
@file:JvmName("LessonUtilFunctionsKt")
package training.dsl

import com.intellij.execution.configurations.RunConfiguration
import java.awt.Component

private val SELECT = Regex("<select>(.*?)</select>", RegexOption.DOT_MATCHES_ALL)

/** Takes the <caret> and <select>…</select> markers out of the text and keeps where they were. */
fun parseLessonSample(text: String): LessonSample {
  var plain = text
  var selection: Pair<Int, Int>? = null
  SELECT.find(plain)?.let { m ->
    selection = m.range.first to m.range.first + m.groupValues[1].length
    plain = plain.replaceRange(m.range, m.groupValues[1])
  }
  val caret = plain.indexOf("<caret>")
  if (caret >= 0) plain = plain.removeRange(caret, caret + "<caret>".length)
  return LessonSample(plain, if (caret >= 0) caret else selection?.first ?: 0, selection)
}

/** The text without its mnemonic mark: "_" or "&" before a letter. */
fun String.dropMnemonic(): String = replace(Regex("[_&](?=\\w)"), "")

@JvmName("dropMnemonicOf")
fun dropMnemonic(s: String): String = s.dropMnemonic()

fun TaskContext.checkToolWindowState(toolWindowId: String, isShowing: Boolean) {}

fun TaskContext.proceedLink() {}

fun TaskContext.restoreAfterStateBecomeFalse(restoreId: TaskContext.TaskId, restoreRequired: TaskRuntimeContext.() -> Boolean) {
  restoreState(restoreId, 0, restoreRequired)
}

fun LessonContext.highlightButtonById(actionId: String) {}

fun LessonContext.showWarningIfInplaceRefactoringsDisabled() {}

fun LessonContext.restoreRefactoringOptionsInformer() {}

fun <T : Component> LessonContext.highlightAllFoundUiWithClass(componentClass: Class<T>, clearPreviousHighlights: Boolean = true,
                                                              highlightInside: Boolean = false, usePulsation: Boolean = false,
                                                              selector: (Component) -> Boolean) {}

/** The run configuration is made from the editor's context by the host's run machinery, not rebuilt here. */
fun TaskRuntimeContext.addNewRunConfigurationFromContext(editConfiguration: (RunConfiguration) -> Unit) {}
