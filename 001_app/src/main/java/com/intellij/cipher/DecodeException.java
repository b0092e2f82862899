/*
 * A checked exception that carries no message, cause or extra state.
 */
package com.intellij.cipher;

public class DecodeException extends Exception {
}
