/*
 * Counts a mask's leading one bits, or returns -1 unless only zero bits follow them; ff ff f0 00
 * gives 20, and an empty array gives 0.
 */
@file:JvmName("DlvIpMaskValueRendererKt")

package com.selradex.dlv.renderer

fun getSimpleMaskLength(bytes: ByteArray): Int {
  var n = 0
  for (i in bytes.indices) {
    var v = bytes[i]
    if (v == 0xff.toByte()) {
      n += 8
      continue
    }
    while (v.toInt() and 0x80 != 0) {
      n++
      v = (v.toInt() shl 1).toByte()
    }
    if (v != 0x00.toByte()) {
      return -1
    }
    for (j in i+1 until bytes.size) {
      if (bytes[j] != 0x00.toByte()) {
        return -1
      }
    }
    break
  }
  return n
}
