/*
 * Declares a mutable Long delay property that implementers must expose.
 */
package com.intellij.platform.split.connection.channel

interface DelayControl {
  var delay: Long
}
