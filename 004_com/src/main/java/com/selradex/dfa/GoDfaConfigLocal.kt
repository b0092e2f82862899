/*
 * Settings for the local analysis mode; mode is fixed to Local, while the flags come from the
 * caller.
 */
package com.selradex.dfa

class GoDfaConfigLocal(override val contextSensitive: Boolean,
                       override val addBranchConditions: Boolean,
                       override val addDebugStateInstruction: Boolean) : GoDfaConfig() {
  override val mode = GoDfaMode.Local
}
