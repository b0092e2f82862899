/*
 * Pairs a value with the domain it is checked against; the value is either a constant (Terminal)
 * or a parameter or call result (NonTerminal).
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoDependencyValue

/**
 Проверяем значение на определённый домен
 */
sealed class SolverTarget() {
    /**
     * Each variant sets this through its constructor.
     */
    abstract val domain: GoValueDomain

    /**
     Значение параметра
     */
    data class Parameter(val value: GoDependencyValue.Parameter, override val domain: GoValueDomain) : NonTerminal()

    /**
     Значение вызова функции
     */
    data class Call(val value: GoDependencyValue.Call, override val domain: GoValueDomain) : NonTerminal()

    /**
     Конкретное значение
     */
    data class Terminal(val value: GoConstantValue, override val domain: GoValueDomain) : SolverTarget()

    /**
     * Groups Parameter and Call, so a `when` can tell them apart from Terminal constants.
     */
    sealed class NonTerminal() : SolverTarget()
}
