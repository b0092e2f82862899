/*
 * Coarse type categories for IR values, with Unknown when none applies.
 */
package com.selradex.dfa.translator

enum class IrType {
  Boolean,
  Integer,
  Float,
  Complex,
  String,
  Pointer,
  Unknown;
}
