/*
 * Models a fact known about a value: a boolean, a nil-ness, no fact (NotRestricted), or a
 * contradiction (Invalidated). merge keeps only what both facts agree on. intersect requires both
 * facts to hold. Mixing boolean and nil facts, or involving Invalidated, yields Invalidated in
 * either operation.
 */
package com.selradex.dfa.symbolicExecution.interpreter

sealed class Restriction {
    data class Bool(val bool: Boolean): Restriction() {
        /**
         * Opposite values cancel out, so isTrue.merge(isFalse) gives NotRestricted. Equal values
         * keep this, and a Nilness fact cannot be combined, so it gives Invalidated.
         */
        override fun merge(other: Restriction): Restriction = when (other) {
            is NotRestricted -> NotRestricted
            is Bool -> if (bool xor other.bool) NotRestricted else this
            is Nilness -> Invalidated
            is Invalidated -> Invalidated
        }

        /**
         * Both facts must hold, so isTrue.intersect(isFalse) contradicts and gives Invalidated.
         * NotRestricted adds nothing and leaves this.
         */
        override fun intersect(other: Restriction): Restriction = when (other) {
            is NotRestricted -> this
            is Bool -> if (bool == other.bool) this else Invalidated
            is Nilness -> Invalidated
            is Invalidated -> Invalidated
        }

        override fun toString() = if (bool) "true" else "false"

        companion object {
            val isTrue = Bool(true)
            val isFalse = Bool(false)
        }
    }

    data class Nilness(val nil: Boolean): Restriction() {
        val isNil: Boolean
            get() = nil

        val isNotNil: Boolean
            get() = !nil

        /**
         * Same rule as Bool.merge: nil with !nil gives NotRestricted.
         */
        override fun merge(other: Restriction): Restriction = when (other) {
            is NotRestricted -> NotRestricted
            is Bool -> Invalidated
            is Nilness -> if (nil xor other.nil) NotRestricted else this
            is Invalidated -> Invalidated
        }

        override fun intersect(other: Restriction): Restriction = when (other) {
            is NotRestricted -> this
            is Bool -> Invalidated
            is Nilness -> if (nil == other.nil) this else Invalidated
            is Invalidated -> Invalidated
        }

        override fun toString() = if (nil) "nil" else "!nil"

        companion object {
            val isNil = Nilness(true)

            val isNotNil = Nilness(false)
        }
    }

    object NotRestricted: Restriction() {
        /**
         * Already the loosest fact, so the result stays NotRestricted unless Invalidated absorbs
         * it.
         */
        override fun merge(other: Restriction) = when (other) {
            is NotRestricted,
            is Bool,
            is Nilness -> NotRestricted
            is Invalidated -> Invalidated
        }

        /**
         * Identity for intersect: the other fact is returned unchanged.
         */
        override fun intersect(other: Restriction) = other

        override fun toString() = "not restricted"
    }

    /**
     * Absorbing in both operations, so a value never leaves this state once reached.
     */
    object Invalidated: Restriction() {
        override fun merge(other: Restriction): Restriction = Invalidated

        override fun intersect(other: Restriction): Restriction = Invalidated

        override fun toString() = "invalidated"

    }

    abstract fun merge(other: Restriction): Restriction

    abstract fun intersect(other: Restriction): Restriction

    companion object {
        /**
         * Boolean and nil constants map to the same-valued fact. Integers have no matching
         * restriction kind and map to Invalidated.
         */
        fun fromConstant(c: ConstantValue): Restriction = when (c) {
            is ConstantValue.Bool -> Bool(c.bool)
            is ConstantValue.Integer -> Invalidated
            is ConstantValue.Nilness -> Nilness(c.nil)
        }
    }
}
