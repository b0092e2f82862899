// Stand-in for the host platform: only what this project calls.
@file:JvmName("RmlConstants")
package com.intellij.rml.dfa.rml

import com.intellij.rml.dfa.analyzes.input.C

/** The nil (null) constant of the rules. */
val NullPointer: C = C("null")
@get:JvmName("nullPointerConstant")
val nullPointer: C get() = NullPointer
