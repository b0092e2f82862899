/*
 * Exception type for internal analysis failures; the message argument may be omitted.
 */
package com.selradex.dfa

class GoDfaInternalException(msg: String = "") : Exception(msg)
