// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang

import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationExpression
import com.intellij.rml.dfa.rml.dsl.ast.RmlStatement
import com.intellij.rml.dfa.rml.dsl.ast.RmlStatementBlock

/** Collects the statements of a rule program, in order; each rule gets fresh variables for its relation's columns. */
class StatementBlockBuilder {
  val statements: MutableList<RmlStatement> = mutableListOf()
  val expressions: ExpressionBuilder = ExpressionBuilder()

  fun build(): RmlStatementBlock = RmlStatementBlock(statements.toList())

  fun add(kind: String, relation: RmlRelation, variables: List<Any>, expression: RmlRelationExpression) {
    statements += RmlStatement(kind, listOf(relation), variables, expression, emptyList())
  }

  inline fun <reified A : Any, reified B : Any> unite(relation: RmlRelation2<A, B>,
                                                     noinline body: ExpressionBuilder.(A, B) -> RmlRelationExpression) {
    val a = expressions.variable(A::class.java); val b = expressions.variable(B::class.java)
    add("unite", relation, listOf(a, b), expressions.body(a, b))
  }

  inline fun <reified A : Any, reified B : Any, reified C : Any, reified D : Any> unite(
    relation: RmlRelation4<A, B, C, D>, noinline body: ExpressionBuilder.(A, B, C, D) -> RmlRelationExpression) {
    val a = expressions.variable(A::class.java); val b = expressions.variable(B::class.java)
    val c = expressions.variable(C::class.java); val d = expressions.variable(D::class.java)
    add("unite", relation, listOf(a, b, c, d), expressions.body(a, b, c, d))
  }

  inline fun <reified A : Any, reified B : Any, reified C : Any> assign(relation: RmlRelation3<A, B, C>,
                                                                       noinline body: ExpressionBuilder.(A, B, C) -> RmlRelationExpression) {
    val a = expressions.variable(A::class.java); val b = expressions.variable(B::class.java); val c = expressions.variable(C::class.java)
    add("assign", relation, listOf(a, b, c), expressions.body(a, b, c))
  }

  inline fun <reified A : Any, reified B : Any, reified C : Any, reified D : Any> assign(
    relation: RmlRelation4<A, B, C, D>, noinline body: ExpressionBuilder.(A, B, C, D) -> RmlRelationExpression) {
    val a = expressions.variable(A::class.java); val b = expressions.variable(B::class.java)
    val c = expressions.variable(C::class.java); val d = expressions.variable(D::class.java)
    add("assign", relation, listOf(a, b, c, d), expressions.body(a, b, c, d))
  }

  @JvmName("assignInfix")
  inline infix fun <reified A : Any, reified B : Any, reified C : Any, reified D : Any> RmlRelation4<A, B, C, D>.assign(
    noinline body: ExpressionBuilder.(A, B, C, D) -> RmlRelationExpression) {
    assign(this, body)
  }

  /** Grows the relations together: the init block once, then the loop block until none of them gains tuples. */
  fun incrementalize(vararg relations: RmlRelation, body: Incrementalization.() -> Unit) {
    val incrementalization = Incrementalization().apply(body)
    statements += RmlStatement("incrementalize", relations.toList(), emptyList(), null,
                               listOfNotNull(incrementalization.init, incrementalization.loop))
  }

  class Incrementalization {
    var init: RmlStatementBlock? = null
    var loop: RmlStatementBlock? = null

    fun init(body: StatementBlockBuilder.() -> Unit) {
      init = StatementBlockBuilder().apply(body).build()
    }

    fun loop(body: StatementBlockBuilder.() -> Unit) {
      loop = StatementBlockBuilder().apply(body).build()
    }
  }
}
