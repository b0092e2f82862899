/*
 * Template macro that picks one of two fixed strings based on the template variable `FIRST`. With
 * `arguments` = ("a", "b"): if `FIRST` is "a" it yields "b", if it is "b" it yields "a", and if it
 * is unset it yields "a". The macro parameters are ignored.
 */
package com.selradex.inspections

import com.intellij.codeInsight.template.Expression
import com.intellij.codeInsight.template.ExpressionContext
import com.intellij.codeInsight.template.Result
import com.intellij.codeInsight.template.TextResult
import com.intellij.codeInsight.template.macro.MacroBase

class SecondArgumentForErrorIsCallMacro(private val arguments: Pair<String, String>) :
  MacroBase("secondArgumentForErrorIsCall", "secondArgumentForErrorIsCall") {
  override fun calculateResult(params: Array<out Expression>, context: ExpressionContext?, quick: Boolean): Result {
    // A null context or an unset `FIRST` gives null here, which never equals `arguments.first`, so
    // the result falls back to `arguments.first`.
    val varResult = context?.getVariableValue("FIRST")?.text
    return if (varResult == arguments.first) TextResult(arguments.second) else TextResult(arguments.first)
  }
}
