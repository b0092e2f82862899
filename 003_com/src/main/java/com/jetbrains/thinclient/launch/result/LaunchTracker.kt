package com.jetbrains.thinclient.launch.result

/** How deep launches nest on the current thread: a launch started while another runs is one level deeper. */
internal object LaunchTracker {
  private val depth = ThreadLocal.withInitial { 0 }

  /** Enters one level deeper and returns the level before it. */
  fun enter(): Int {
    val level = depth.get()
    depth.set(level + 1)
    return level
  }

  /** Leaves the given level, back to the one below it. */
  fun exit(level: Int) {
    depth.set(level - 1)
  }
}
