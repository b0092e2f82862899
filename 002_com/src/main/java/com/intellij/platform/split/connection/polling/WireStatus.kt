package com.intellij.platform.split.connection.polling

import com.intellij.platform.split.connection.frame.ChannelDebugFlags
import com.intellij.platform.split.connection.frame.ObservableState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/** How a wire is doing: connected or not, its connection state, its session, and the bytes it carried. */
class WireStatus {
  val connected: IProperty<Boolean> = Property(false)
  val sentBytes: AtomicLong = AtomicLong()
  val receivedBytes: AtomicLong = AtomicLong()

  private val connectionState = ObservableState()
  private val session = AtomicReference<WireSession?>()

  /** When the wire last went down, or 0 while it is up or never was. */
  @Volatile
  var disconnectedSince: Long = 0
    private set

  init {
    connected.change.advise(Lifetime.Eternal) {
      disconnectedSince = if (it) 0 else System.currentTimeMillis()
    }
  }

  fun connectionState(): IProperty<ChannelDebugFlags> = connectionState

  fun session(): WireSession? = session.get()

  fun setSession(value: WireSession?) {
    session.set(value)
  }
}
