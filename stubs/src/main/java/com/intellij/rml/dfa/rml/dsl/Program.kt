// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl

import com.intellij.rml.dfa.rml.dsl.ast.RmlStatementBlock
import com.intellij.rml.dfa.rml.dsl.lang.StatementBlockBuilder
import kotlin.reflect.KProperty

/** A property holding the rule program the block writes. */
class Program(private val body: StatementBlockBuilder.() -> Unit) {
  operator fun getValue(thisRef: Any?, property: KProperty<*>): RmlStatementBlock =
    StatementBlockBuilder().apply(body).build()
}
