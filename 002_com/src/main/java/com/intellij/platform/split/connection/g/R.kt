package com.intellij.platform.split.connection.g

/** A wire a guest connects over; [G] is its flow of events, null when it carries none. */
interface R {
  fun G(): W?
}
