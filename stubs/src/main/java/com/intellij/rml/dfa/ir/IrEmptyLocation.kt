// Stand-in for the host platform: only what this project calls.
@file:JvmName("IrEmptyLocationKt")

package com.intellij.rml.dfa.ir

/** The location of IR made up by the translator, pointing nowhere. */
val irEmptyLocation: IrLocation = IrLocation("", 0, 0, 0, 0)
