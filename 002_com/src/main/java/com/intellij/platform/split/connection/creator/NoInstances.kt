/*
 * Declares a class that no outside code can construct, since its constructor is private.
 */
package com.intellij.platform.split.connection.creator

class NoInstances private constructor()
