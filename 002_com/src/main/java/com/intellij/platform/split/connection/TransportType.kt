package com.intellij.platform.split.connection

/** The kinds of transport a connection can be made over; [stringId] names one in logs. */
enum class TransportType(val stringId: String) {
  DIRECT("direct"),
  QUIC("quic"),
  TURN("turn"),
}
