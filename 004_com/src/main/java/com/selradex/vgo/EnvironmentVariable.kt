/*
 * Holds the name, value and origin of one environment variable, printed as name=value (source).
 */
package com.selradex.vgo

data class EnvironmentVariable(val name: String, val value: String, val source: EnvironmentVariableSource) {
  override fun toString(): String = "$name=$value ($source)"
}
