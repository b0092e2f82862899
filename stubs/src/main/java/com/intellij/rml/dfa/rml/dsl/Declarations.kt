// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl

import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.rml.dfa.rml.dsl.lang.DeclarationBuilder
import kotlin.reflect.KProperty

/** A property holding the relations the block declares. */
class Declarations(private val body: DeclarationBuilder.() -> Unit) {
  operator fun getValue(thisRef: Any?, property: KProperty<*>): List<RmlRelationDeclaration> =
    DeclarationBuilder().apply(body).declarations.toList()
}
