package com.selradex.psi.impl.generics

import com.selradex.psi.GoInterfaceType
import com.selradex.psi.impl.GoTypeUtil

sealed interface GoTypeSet {
    object All : GoTypeSet {
        override fun toString() = "All"
    }

    object Empty : GoTypeSet {
        override fun toString() = "Empty"
    }

    object Comparable : GoTypeSet {
        override fun toString() = "Comparable"
    }

    class Terms private constructor(val terms: List<GoAbstractConstraintTerm>) : GoTypeSet {
        override fun toString() = terms.toString()

        companion object {
            // An empty term list gives Empty. Any non-tilde empty interface term makes the whole
            // set All, because it admits every type. Otherwise the terms are kept as given.
            fun of(terms: List<GoAbstractConstraintTerm>): GoTypeSet {
                return when {
                    terms.isEmpty() -> Empty
                    terms.any {
                        val type = it.type
                        !it.hasTilde() && type is GoInterfaceType && GoTypeUtil.isEmptyInterface(type)
                    } -> All

                    else -> Terms(terms)
                }
            }
        }
    }
}
