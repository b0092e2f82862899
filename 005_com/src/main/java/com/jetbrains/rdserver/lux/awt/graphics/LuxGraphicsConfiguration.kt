/*
 * Presents the screen a guest described in an LxGraphicsConfig as an AWT graphics configuration:
 * bounds and scale come from the config, and the colour model is the default RGB one. A private
 * device lists only this configuration. Equality and hash follow the config, so two instances
 * built from equal configs count as one screen.
 */
package com.jetbrains.rdserver.lux.awt.graphics

import com.jetbrains.rd.ide.model.LxGraphicsConfig
import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel

/** The screen of a guest a window is shown on, as the guest described it. */
class LuxGraphicsConfiguration(val config: LxGraphicsConfig) : GraphicsConfiguration() {
  private val device = object : GraphicsDevice() {
    override fun getType(): Int = TYPE_RASTER_SCREEN
    // Only the origin goes into the id, so two screens at the same x,y give the same string.
    override fun getIDstring(): String = "lux:${config.x},${config.y}"
    override fun getConfigurations(): Array<GraphicsConfiguration> = arrayOf(this@LuxGraphicsConfiguration)
    override fun getDefaultConfiguration(): GraphicsConfiguration = this@LuxGraphicsConfiguration
  }

  override fun getDevice(): GraphicsDevice = device

  override fun getColorModel(): ColorModel = ColorModel.getRGBdefault()

  override fun getColorModel(transparency: Int): ColorModel = ColorModel.getRGBdefault()

  /**
   * With config.scale 2.0, user-space point (10, 10) maps to device point (20, 20).
   */
  override fun getDefaultTransform(): AffineTransform = AffineTransform.getScaleInstance(config.scale, config.scale)

  override fun getNormalizingTransform(): AffineTransform = AffineTransform()

  override fun getBounds(): Rectangle = Rectangle(config.x, config.y, config.width, config.height)

  override fun equals(other: Any?): Boolean = other is LuxGraphicsConfiguration && other.config == config

  override fun hashCode(): Int = config.hashCode()
}
