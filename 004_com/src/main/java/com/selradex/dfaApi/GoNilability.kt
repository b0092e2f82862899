/*
 * Three nilability states: the value may be nil, is never nil, or is not known.
 */
package com.selradex.dfaApi

enum class GoNilability { Nilable, NotNil, Unknown }
