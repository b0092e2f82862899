// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang

import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationExpression
import java.util.concurrent.atomic.AtomicInteger

/** Where the formulas of a rule are written: "some" for a column of any value, "exist" for a bound variable. */
open class ExpressionBuilder {
  /** Any value of the column. */
  val some: Any = "_"

  inline fun <reified T : Any> exist(noinline body: (T) -> RmlRelationExpression): RmlRelationExpression {
    val variable = variable(T::class.java)
    return RmlRelationExpression("exist", listOf(variable, body(variable)))
  }

  /** A fresh variable of a column type (S, V, O, C: each made from its name). */
  fun <T> variable(type: Class<T>): T =
    type.getConstructor(String::class.java).newInstance(type.simpleName.lowercase() + counter.incrementAndGet())

  companion object {
    private val counter = AtomicInteger()
  }
}
