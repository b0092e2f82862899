/*
 * Splits go:debug setting text into whitespace, key, `=` and value tokens with a four-state
 * machine. The state records what was last consumed: whitespace or nothing (`STATE_BEFORE_AFTER`),
 * a key, the `=`, or a value. A key may start only in the before/after state and must be followed
 * by `=`. A value must directly follow that `=`, and only whitespace may follow a value. Any
 * character out of this order becomes a one-character `BAD_CHARACTER` token, and a comma always
 * does. For example, `a=1 b=2` lexes as key, `=`, value, whitespace, key, `=`, value.
 */
package com.selradex.inspections.godebug

import com.selradex.inspections.GoBaseLexer
import com.intellij.psi.TokenType

class GoDebugLexer : GoBaseLexer() {
    override fun advance() {
        if (myOffset >= myEndOffset) {
            myToken = null
            return
        }
        when {
            myBuffer[myOffset].isWhitespace() -> consumeWhitespace()
            myBuffer[myOffset] == '=' -> consumeEq()
            isValidKeyValueChar(myBuffer[myOffset]) -> consumeChar()
            else -> consumeBadCharacter()
        }
    }

    private fun consumeWhitespace() {
        // Whitespace after a value ends that setting, so the state goes back to before/after.
        // Whitespace right after a key or `=` is reported one character at a time as a bad
        // character, so `a = 1` is rejected.
        if (myState == STATE_VALUE) myState = STATE_BEFORE_AFTER
        when (myState) {
            STATE_BEFORE_AFTER -> {
                var endOffset = myOffset + 1
                while (endOffset < myEndOffset && myBuffer[endOffset].isWhitespace()) {
                    endOffset++
                }
                consumeToken(myOffset, endOffset, TokenType.WHITE_SPACE)
            }
            else -> consumeBadCharacter()
        }
    }

    private fun consumeEq() {
        when (myState) {
            STATE_KEY -> {
                myState = STATE_EQ
                consumeToken(myOffset, myOffset + 1, GoDebugToken.Eq)
            }
            // A second `=` right after the first starts the value, so in `k==v` the value token is
            // `=v`.
            STATE_EQ -> consumeValue()
            else -> consumeBadCharacter()
        }
    }

    private fun consumeChar() {
        when (myState) {
            STATE_BEFORE_AFTER -> consumeKey()
            STATE_EQ -> consumeValue()
            else -> consumeBadCharacter()
        }
    }

    private fun consumeValue() {
        myState = STATE_VALUE
        var endOffset = myOffset + 1
        while (endOffset < myEndOffset && isValidKeyValueChar(myBuffer[endOffset])) {
            endOffset++
        }
        consumeToken(myOffset, endOffset, GoDebugToken.Value)
    }

    private fun consumeKey() {
        myState = STATE_KEY
        var endOffset = myOffset + 1
        // The key stops at the first `=`, comma or whitespace, which leaves the `=` for
        // `consumeEq` in the `STATE_KEY` state.
        while (endOffset < myEndOffset && isValidKeyChar(myBuffer[endOffset])) {
            endOffset++
        }
        consumeToken(myOffset, endOffset, GoDebugToken.Key)
    }

    private fun isValidKeyValueChar(ch: Char): Boolean = ch != ',' && !ch.isWhitespace()

    private fun isValidKeyChar(c: Char): Boolean = isValidKeyValueChar(c) && c != '='

    private fun consumeBadCharacter() {
        consumeToken(myOffset, myOffset + 1, TokenType.BAD_CHARACTER)
    }

    companion object {
        const val STATE_BEFORE_AFTER = 0
        const val STATE_KEY = 1
        const val STATE_EQ = 2
        const val STATE_VALUE = 3
    }
}
