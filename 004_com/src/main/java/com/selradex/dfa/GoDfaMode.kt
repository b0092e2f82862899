/*
 * Names the two analysis modes; each config subclass fixes one as its mode.
 */
package com.selradex.dfa

enum class GoDfaMode {
  Local, Global
}
