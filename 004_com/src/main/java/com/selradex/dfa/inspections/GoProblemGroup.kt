/*
 * Problem group named after an inspection's short name, which the factory obtains by instantiating
 * the inspection class.
 */
package com.selradex.dfa.inspections

import com.selradex.inspections.core.GoInspectionBase
import com.intellij.lang.annotation.ProblemGroup

class GoProblemGroup(val name: String) : ProblemGroup  {
    override fun getProblemName(): String = name

    companion object {
        /**
         * T needs a public no-argument constructor, and a new inspection instance is created on
         * every call just to read its short name.
         */
        inline fun <reified T : GoInspectionBase> create(): GoProblemGroup =
            GoProblemGroup(T::class.java.newInstance().shortName)
    }
}
