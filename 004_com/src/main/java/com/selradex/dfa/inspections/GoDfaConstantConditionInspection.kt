/*
 * Marks a Go data-flow inspection kind with no behavior of its own.
 */
package com.selradex.dfa.inspections

class GoDfaConstantConditionInspection : GoDfaInspection()
