package com.intellij.platform.split.connection.g.a.G

/** A running connection; [G] gives the source of its status. */
interface p {
  fun G(): o
}
