/*
 * Base class for hand-written lexers built on `LexerBase`. It keeps the buffer, the read position,
 * the lexer state and the current token in protected fields, and the getters return those fields
 * directly. A subclass provides `advance`, reads characters through `charAt` and records each
 * token with `consumeToken`. `start` resets the fields and calls `advance` once, so the first
 * token is ready as soon as it returns.
 */
package com.selradex.inspections

import com.intellij.lexer.LexerBase
import com.intellij.psi.tree.IElementType
import kotlin.jvm.JvmField

abstract class GoBaseLexer : LexerBase() {
  /**
   * Set only in `start`; calling the getters before `start` throws.
   */
  protected lateinit var myBuffer: CharSequence
  @JvmField
  protected var myOffset: Int = 0
  @JvmField
  protected var myEndOffset: Int = 0
  @JvmField
  protected var myState: Int = 0

  @JvmField
  protected var myTokenStart: Int = 0
  @JvmField
  protected var myTokenEnd: Int = 0
  @JvmField
  protected var myToken: IElementType? = null

  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
    myBuffer = buffer
    myOffset = startOffset
    myEndOffset = endOffset
    myState = initialState
    // Runs the subclass `advance` so the token getters are valid right after `start`.
    advance()
  }

  protected fun consumeToken(start: Int, end: Int, token: IElementType) {
    myTokenStart = start
    myTokenEnd = end
    myToken = token
    // Moving the offset to the token end makes the next `advance` continue after this token. A
    // zero-length token would leave the offset unchanged.
    myOffset = myTokenEnd
  }

  protected fun charAt(offset: Int): Int {
    // Offsets at or past the range end give -1, e.g. `charAt(myEndOffset)` is -1, so scanners test
    // for -1 and need no bounds check of their own.
    return if (offset >= myEndOffset) -1 else myBuffer[offset].code
  }

  override fun getState(): Int {
    return myState
  }

  override fun getTokenType(): IElementType? {
    return myToken
  }

  override fun getTokenStart(): Int {
    return myTokenStart
  }

  override fun getTokenEnd(): Int {
    return myTokenEnd
  }

  override fun getBufferSequence(): CharSequence {
    return myBuffer
  }

  override fun getBufferEnd(): Int {
    return myEndOffset
  }
}
