package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.image.BufferedImage

/**
 * Draws [adapter]'s window for the guest of [connection]: into a back buffer of the window's size. Each paint is a
 * draw operation collected until the next flush sends the frame.
 */
class LuxGraphicsAdapter(val connection: LuxHostConnection, private val adapter: LuxComponentAdapter, private val model: LxPanel) {
  private var backBuffer: BufferedImage? = null
  private var graphicsConfiguration: GraphicsConfiguration? = null
  private var color: Color? = null
  private var background: Color? = null
  private var font: Font? = null
  private var drawOperations = 0

  @Synchronized
  fun getBackBuffer(): Image {
    val width = maxOf(1, adapter.window.width)
    val height = maxOf(1, adapter.window.height)
    val buffer = backBuffer
    if (buffer != null && buffer.width == width && buffer.height == height) return buffer
    return BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).also { backBuffer = it }
  }

  /** A graphics drawing into the back buffer, with the colours and font set; counted as a draw operation. */
  @Synchronized
  fun createGraphics(): Graphics2D {
    val g = (getBackBuffer() as BufferedImage).createGraphics()
    color?.let { g.color = it }
    background?.let { g.background = it }
    font?.let { g.font = it }
    drawOperations++
    return g
  }

  /** Measures on the back buffer; measuring draws nothing, so it is no draw operation and leaves those collected. */
  @Synchronized
  fun getFontMetrics(font: Font): FontMetrics =
    (getBackBuffer() as BufferedImage).createGraphics().let { g -> g.getFontMetrics(font).also { g.dispose() } }

  @Synchronized
  fun setColor(c: Color) {
    color = c
  }

  @Synchronized
  fun setBackground(c: Color) {
    background = c
  }

  @Synchronized
  fun setFont(f: Font) {
    font = f
  }

  @Synchronized
  fun setGraphicsConfiguration(gc: GraphicsConfiguration) {
    graphicsConfiguration = gc
  }

  @Synchronized
  fun drawOperationsCollected(): Int = drawOperations

  /** Drops the draw operations collected since the last flush. */
  @Synchronized
  fun clear() {
    drawOperations = 0
  }

  /** Sends the frame drawn so far: the collected draw operations are done with. */
  @Synchronized
  fun flush() {
    drawOperations = 0
  }

  @Synchronized
  fun dispose() {
    backBuffer = null
  }
}
