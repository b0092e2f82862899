package com.intellij.cwm.plugin.common.control

/** The color buckets users of a session are drawn with, one bucket per user. */
object CodeWithMeColors {
  const val COLOR_BUCKET_COUNT: Int = 8

  /** The bucket for [userName]: the one its name leads to, else the next free one; the name's when all are taken. */
  fun calculateColorBucketForUser(userName: String, occupiedBuckets: List<Int>): Int {
    val preferred = Math.floorMod(userName.hashCode(), COLOR_BUCKET_COUNT)
    return (0 until COLOR_BUCKET_COUNT).map { (preferred + it) % COLOR_BUCKET_COUNT }.firstOrNull { it !in occupiedBuckets } ?: preferred
  }
}
