// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast

data class IrValueConstant(val value: String) : IrConstant() {
  override fun toString(): String = value.toString()
}
