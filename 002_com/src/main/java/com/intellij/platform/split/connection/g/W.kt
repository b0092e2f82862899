package com.intellij.platform.split.connection.g

import com.jetbrains.rd.util.reactive.ISource

/** The flow of events of a wire; [G] describes the peer at its other end, when known. */
interface W : ISource<j> {
  fun G(): T?
}
