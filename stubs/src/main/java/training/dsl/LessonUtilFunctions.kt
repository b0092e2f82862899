// Stand-in for the host platform: only what this project calls.
@file:JvmName("LessonUtilFunctionsKt")
package training.dsl

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.util.ui.UIUtil
import java.awt.Component

/** Takes the <caret> and <select>…</select> markers out of the text and keeps where they were. */
fun parseLessonSample(text: String): LessonSample {
  val plain = StringBuilder()
  var caret = -1
  var selectionStart = -1
  var selection: Pair<Int, Int>? = null
  var i = 0
  while (i < text.length) {
    when {
      text.startsWith("<caret>", i) -> { caret = plain.length; i += "<caret>".length }
      text.startsWith("<select>", i) -> { selectionStart = plain.length; i += "<select>".length }
      text.startsWith("</select>", i) -> { selection = selectionStart to plain.length; i += "</select>".length }
      else -> plain.append(text[i++])
    }
  }
  return LessonSample(plain.toString(), if (caret >= 0) caret else selection?.first ?: 0, selection)
}

/** The text without its mnemonic mark: the "&" of the text, or else its first "_" before a letter or digit. */
fun String.dropMnemonic(): String {
  if (contains('&')) return UIUtil.removeMnemonic(this)
  val i = indexOf('_')
  return if (i >= 0 && i + 1 < length && this[i + 1].isLetterOrDigit()) removeRange(i, i + 1) else this
}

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
