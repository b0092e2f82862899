/*
 * Declares the nil-dereference inspection, adding no members beyond GoDfaInspection.
 */
package com.selradex.dfa.inspections

class GoDfaNilDereferenceInspection : GoDfaInspection()
