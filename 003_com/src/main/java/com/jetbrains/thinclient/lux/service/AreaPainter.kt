/*
 * Collects regions of a Swing component tree into two fill areas and one outline, then paints them
 * over a target component in colours read from the registry. Callers pass components one at a time
 * to handleComponent, with their ancestor chain. It sorts each into a Be control, a Lux control or
 * neither, then adds or crops its visible bounds. Trees, tables and lists go through
 * handleRenderersIfNeeded and handleRenderer, which stamp renderers per cell to see what they
 * hold. All rectangles are converted into drawComponent's coordinates, and the shapes persist
 * across calls, so paint shows everything gathered since construction.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.ide.G.I
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

/**
 * drawComponent is the coordinate space every collected rectangle is mapped into, and g receives
 * paint's fills and strokes; nothing clears the shapes, so reusing an instance keeps adding to
 * earlier regions.
 */
internal class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of regions filled with the Be colour; Lux leaves nested under a Be head are subtracted
   * from it.
   */
  private val beControlShape = Area()
  /**
   * Union of regions filled with the Lux colour; Be leaves and other components under a Lux head
   * are cut out of it.
   */
  private val luxControlShape = Area()
  /**
   * Outlines of Lux leaves found under a Be head, stroked by paint so they stay visible after
   * being cropped out of the Be fill.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val isInHighlightingMode = LuxHighlighterService.instance()

    // The first element of parents is skipped, and the nearest remaining one that qualifies
    // becomes the head; when the service flag is set only Lux panels qualify, otherwise Be
    // controls too. find gives null when nothing qualifies, and both head checks are then false.
    val firstNonLeaf = parents.skip(1).find {
      if (LuxHighlighterService.instance()) isLuxControl(it) else isLuxControl(it) || isBeControl(it)
    }

    val isBeLeaf = isBeControl(component)
    val isLuxLeaf = isLuxControl(component)
    val isBeHead = isBeControl(firstNonLeaf)
    val isLuxHead = isLuxControl(firstNonLeaf)

    // Restrict highlighting to innermost
    if (!isInHighlightingMode && isBeLeaf && isBeHead) return
    if (!isInHighlightingMode && isLuxLeaf && isLuxHead) return

    // Be leaf: add its bounds and crop them out of an enclosing Lux region
    if (!isInHighlightingMode && isBeLeaf) {
      // Example: a Be leaf inside a Lux panel adds its rectangle to the Be area and removes the
      // same rectangle from the Lux area, so the two fills do not overlap there.
      val rect = visibleBounds(component, drawComponent)
      beControlShape.add(Area(rect))
      if (isLuxHead) {
        luxControlShape.subtract(Area(rect))
      }
      return
    }

    // Lux leaf: add its bounds; inside a Be region also outline them and crop them out of it
    if (!isInHighlightingMode && isLuxLeaf) {
      val rect = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(rect))
      if (isBeHead) {
        // append with connect set to false starts a separate subpath, so each rectangle is
        // outlined on its own instead of being joined to the previous one.
        beControlLine.append(rect, false)
        beControlShape.subtract(Area(rect))
      }
      return
    }

    // Other component inside a Lux region: crop it out of both regions
    if (!isInHighlightingMode && isLuxHead) {
      // A component that is neither kind but sits inside a Lux panel punches a hole in both areas,
      // leaving it unpainted.
      val rect = visibleBounds(component, drawComponent)

      beControlShape.subtract(Area(rect))
      luxControlShape.subtract(Area(rect))
      return
    }

    // Outside highlighting mode, renderer-based components are inspected only when their head is
    // not a Be control; in highlighting mode, only when the component itself is not one.
    if (if (isInHighlightingMode) !isBeLeaf else !isBeHead) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    val isInHighlightingMode = LuxHighlighterService.instance()
    // A registry switch chooses between examining every row or cell with nested controls added one
    // by one, and sampling only the first row to colour the whole component.
    val preciseHighlighting =
      Registry.get(decodeString(1907723850 + 28284, 1907723850 + 4678, 126360325078297L.toInt())).asBoolean()

    if (!isInHighlightingMode && component is JTree) {
      for (row in 0 until component.rowCount) {
        val values = component.getPathForRow(row)
        val lastPathComponent = values.lastPathComponent

        // The renderer is asked for an unselected, collapsed leaf without focus, so its contents
        // reflect the row value without selection styling.
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(
          component, lastPathComponent, false, false, true, row, false
        )

        val rowBounds = component.getRowBounds(row)
        // Setting the bounds to the row rectangle lets handleRenderer shift child positions into
        // tree coordinates through rendererComponent.x and y.
        rendererComponent.bounds = rowBounds

        handleRenderer(component, rendererComponent, lastPathComponent, preciseHighlighting)
        if (isInHighlightingMode) break
        // Without precise highlighting only row 0 is examined.
        if (!preciseHighlighting) break
      }
    }

    if (!isInHighlightingMode && component is JTable) {
      for (rowIndex in 0 until component.rowCount) {
        for (colIndex in 0 until component.columnCount) {
          val values = component.getValueAt(rowIndex, colIndex)
          val rendererComponent = component.getCellRenderer(rowIndex, colIndex)
            .getTableCellRendererComponent(component, values, false, false, rowIndex, colIndex)

          // includeSpacing set to false gives the cell without the intercell gaps.
          val rowBounds = component.getCellRect(rowIndex, colIndex, false)
          rendererComponent.bounds = rowBounds

          handleRenderer(component, rendererComponent, values, preciseHighlighting)
          if (isInHighlightingMode) break
        }
        if (isInHighlightingMode) break
        // In non-precise mode every column of the first row is still examined before the loop
        // stops.
        if (!preciseHighlighting) break
      }
    }

    if (isInHighlightingMode || component is JList<*>) {
      component as JList<*>
      // An empty model runs no iterations and adds nothing.
      for (index in 0 until component.model.size) {
        val values = component.model.getElementAt(index)
        val rendererComponent =
          (component.cellRenderer as ListCellRenderer<Any?>).getListCellRendererComponent(component, values, index, false, false)
        val rowBounds = component.getCellBounds(index, index)
        rendererComponent.bounds = rowBounds

        handleRenderer(component, rendererComponent, values, preciseHighlighting)
        if (isInHighlightingMode) break
        if (!preciseHighlighting) break
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val isInHighlightingMode = LuxHighlighterService.instance()

    // Pre-order walk over the renderer and all its descendants, keeping visible ones that are Lux
    // panels or, when the service check is set, Be controls too. The sequence is lazy, so both the
    // loop below and first() walk it again.
    val iterator =
      UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }.filter {
        if (!LuxHighlighterService.checkInstance()) isLuxControl(it) else isLuxControl(it) || isBeControl(it)
      }

    // Draw either full cell, or nested component bounds
    var drawFullCell = true
    // Outside highlighting mode, children are examined one by one only when precise highlighting
    // is on and the row value is not a BeControl; a BeControl value keeps the full-cell path.
    if (if (isInHighlightingMode) !preciseHighlighting else (preciseHighlighting && !isBeControlData(nodeValue))) {
      drawFullCell = false
      // Renderers are not part of a live hierarchy, so they are laid out explicitly before their
      // children's bounds are read.
      UIUtil.layoutRecursively(rendererComponent)

      val rendererRect = rendererComponent.bounds.intersection(component.visibleRect)
      // A cell scrolled outside the component's visible rect returns here without adding anything.
      if (rendererRect.isEmpty) return
      for (child in iterator) {
        val isChild = isBeControl(child)
        val topArea = if (!isInHighlightingMode && isChild) {
          beControlShape
        } else if (if (isInHighlightingMode) isChild else isLuxControl(child)) {
          luxControlShape
        } else continue
        // Example: a child rectangle of (190, 2, 30, 10) in renderer space, in a 200 by 18
        // renderer, is clipped to (190, 2, 10, 10).
        var interBounds = SwingUtilities.convertRectangle(child, child.bounds,
                                                            rendererComponent
        ).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (!isInHighlightingMode) {
          if (interBounds.isEmpty) continue

          // With the renderer placed at (0, 40) that rectangle becomes (190, 42, 10, 10) in the
          // component's coordinates, then is mapped into drawComponent.
          interBounds.x += rendererComponent.x
          interBounds.y += rendererComponent.y
          interBounds =
            SwingUtilities.convertRectangle(component, interBounds, drawComponent)
        }
        topArea.add(Area(interBounds))
        if (isInHighlightingMode) {
          drawFullCell = true
          break
        }
      }
    }
    if (drawFullCell) {
      // This path paints the component's whole visible rect, not just the cell, so in non-precise
      // mode the first row decides the colour of the entire tree, table or list.
      val rect = visibleBounds(component, drawComponent)
      // first() yields null when no descendant passed the filter, and the checks below then fall
      // through to the row value.
      val firstNonLeaf = iterator.first()

      // Outside highlighting mode, a Be renderer comes first, then a BeControl row value, then a
      // Lux renderer; if none applies nothing is added.
      if (isInHighlightingMode) {
        beControlShape.add(Area(rect))
        luxControlShape.add(Area(rect))
      } else if (isBeControl(firstNonLeaf)) {
        beControlShape.add(Area(rect))
      } else if (isBeControlData(nodeValue)) {
        beControlShape.add(Area(rect))
      } else if (isLuxControl(firstNonLeaf)) {
        luxControlShape.add(Area(rect))
      }
    }

    if (I.G() != null) {
      LuxHighlighterService.setInstance(!isInHighlightingMode)
    }
  }

  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    // visibleRect is in the component's own coordinates, and converting it maps only the unclipped
    // part into drawComponent's space.
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  fun paint() {
    val isInHighlightingMode = LuxHighlighterService.instance()

    val luxFillColor =
      getColor(Registry.get(decodeString(1373482530 - (-20057).toChar().code, -1373482530 - -(-12066).toChar().code, 97928175893929L.toInt())),
               Registry.get(decodeString(1373482530 - (-20054).toChar().code, -1373482530 - -(-18994).toChar().code, 97928175893929L.toInt())))

    val beFillColor =
      getColor(Registry.get(decodeString(1373482530 - (-20055).toChar().code, 1373482530 - (-13677).toChar().code, 97928175893929L.toInt())),
               Registry.get(decodeString(1373482530 - (-20060).toChar().code, -1373351460 + -(-421).toChar().code, 97928175893929L.toInt())))

    // Lux
    if (!isInHighlightingMode) {
      // Lux is filled first, so a Be fill painted afterwards covers any overlap.
      if (!luxControlShape.isEmpty) {
        g.color = luxFillColor
        g.fill(luxControlShape)
      }
    }

    // BE
    if (if (isInHighlightingMode) !luxControlShape.isEmpty else !beControlShape.isEmpty) {
      g.color = beFillColor
      g.fill(beControlShape)
    }

    // The outline uses the Be colour at full opacity and is drawn last, over both fills.
    g.color = UIUtil.toAlpha(beFillColor, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // Without the service check every JComponent counts as a Be control; with it, only components
    // carrying a specific client property or BeControlsAccessibleJPanel instances do. null never
    // counts.
    val instance = LuxHighlighterService.checkInstance()
    if (!instance)
      return component is JComponent
    if (component is JComponent &&
        component.getClientProperty(decodeString(1087618860 - (-6091).toChar().code, 1087618860 - (-9366).toChar().code,
                                                 84639832938273L.toInt())) != null) return true

    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    val instance = LuxHighlighterService.checkInstance()
    // Gives true exactly when data is a BeControl, whichever branch runs; null gives false.
    if (!instance) return data is BeControl
    if (data is BeControl) return true
    return false
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // asColor gets magenta as its default, and the registry integer then replaces the colour's
    // alpha channel.
    val baseColor = color.asColor(JBColor.MAGENTA)
    return UIUtil.toAlpha(baseColor!!, alpha.asInteger())
  }

  companion object {
    /**
     * Raw table filled once in init; decodedStrings caches results per slot, and both have 15
     * entries.
     */
    private val scrambledStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks two blocks of length-prefixed scrambled chunks
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 13
      var key = 78
      var offset = -1
      var lastBlock = false
      // Each pass unscrambles the chunkLength characters after the offset into the next slot, then
      // reads the character right after the chunk as the next chunk's length. When a block is used
      // up, the loop switches once to the second block with its own first length and key, and
      // stops after that.
      while (true) {
        offset++
        strings[count++] = unscramble(data.substring(offset, offset + chunkLength), key)
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        if (lastBlock) break
        data = ""
        length = data.length
        chunkLength = 17
        key = 57
        offset = -1
        lastBlock = true
      }
      scrambledStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    private fun unscramble(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        // Masks repeat every 7 positions; index 9 gives 9 % 7 = 2, mask 80, so with key 78 that
        // character is XORed with 78 xor 80 = 30.
        val mask = when (index % 7) {
          0 -> 94
          1 -> 2
          2 -> 80
          3 -> 101
          4 -> 111
          5 -> 45
          else -> 82
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      // intern makes equal results share one String instance.
      return String(chars).intern()
    }

    // Decodes a stored string on first use and caches it
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the combined arguments form the slot, which indexes both tables.
      val slot = (selector xor salt xor 0xffffc1db.toInt()) and 0xffff
      // Each slot is decoded on its first request; later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = scrambledStrings[slot]!!.toCharArray()
        // The low byte of the stored first character picks an offset from a fixed 256-entry
        // lookup.
        val offset = when (chars[0].code and 0xff) {
          0 -> 85; 1 -> 13; 2 -> 54; 3 -> 49; 4 -> 219; 5 -> 176; 6 -> 171; 7 -> 34
          8 -> 53; 9 -> 241; 10 -> 243; 11 -> 231; 12 -> 146; 13 -> 27; 14 -> 3; 15 -> 247
          16 -> 185; 17 -> 216; 18 -> 163; 19 -> 192; 20 -> 9; 21 -> 81; 22 -> 189; 23 -> 234
          24 -> 68; 25 -> 25; 26 -> 209; 27 -> 177; 28 -> 94; 29 -> 201; 30 -> 187; 31 -> 169
          32 -> 67; 33 -> 229; 34 -> 125; 35 -> 59; 36 -> 150; 37 -> 31; 38 -> 64; 39 -> 202
          40 -> 113; 41 -> 83; 42 -> 154; 43 -> 112; 44 -> 249; 45 -> 108; 46 -> 84; 47 -> 91
          48 -> 191; 49 -> 92; 50 -> 252; 51 -> 100; 52 -> 131; 53 -> 174; 54 -> 116; 55 -> 2
          56 -> 213; 57 -> 41; 58 -> 152; 59 -> 0; 60 -> 254; 61 -> 35; 62 -> 133; 63 -> 223
          64 -> 23; 65 -> 141; 66 -> 16; 67 -> 226; 68 -> 248; 69 -> 214; 70 -> 139; 71 -> 250
          72 -> 183; 73 -> 51; 74 -> 10; 75 -> 232; 76 -> 162; 77 -> 206; 78 -> 75; 79 -> 111
          80 -> 76; 81 -> 24; 82 -> 175; 83 -> 215; 84 -> 69; 85 -> 95; 86 -> 239; 87 -> 138
          88 -> 36; 89 -> 82; 90 -> 66; 91 -> 99; 92 -> 43; 93 -> 56; 94 -> 134; 95 -> 88
          96 -> 12; 97 -> 184; 98 -> 235; 99 -> 238; 100 -> 50; 101 -> 26; 102 -> 129; 103 -> 89
          104 -> 39; 105 -> 37; 106 -> 199; 107 -> 140; 108 -> 181; 109 -> 96; 110 -> 222; 111 -> 126
          112 -> 4; 113 -> 79; 114 -> 74; 115 -> 70; 116 -> 121; 117 -> 110; 118 -> 182; 119 -> 55
          120 -> 45; 121 -> 159; 122 -> 21; 123 -> 194; 124 -> 124; 125 -> 44; 126 -> 98; 127 -> 93
          128 -> 205; 129 -> 208; 130 -> 115; 131 -> 137; 132 -> 132; 133 -> 186; 134 -> 240; 135 -> 15
          136 -> 211; 137 -> 217; 138 -> 190; 139 -> 73; 140 -> 178; 141 -> 104; 142 -> 102; 143 -> 22
          144 -> 157; 145 -> 80; 146 -> 230; 147 -> 224; 148 -> 218; 149 -> 220; 150 -> 203; 151 -> 236
          152 -> 101; 153 -> 42; 154 -> 117; 155 -> 46; 156 -> 164; 157 -> 17; 158 -> 77; 159 -> 197
          160 -> 151; 161 -> 142; 162 -> 212; 163 -> 251; 164 -> 158; 165 -> 227; 166 -> 233; 167 -> 155
          168 -> 52; 169 -> 195; 170 -> 47; 171 -> 246; 172 -> 61; 173 -> 161; 174 -> 244; 175 -> 57
          176 -> 86; 177 -> 225; 178 -> 7; 179 -> 109; 180 -> 48; 181 -> 237; 182 -> 58; 183 -> 30
          184 -> 193; 185 -> 127; 186 -> 228; 187 -> 60; 188 -> 148; 189 -> 145; 190 -> 18; 191 -> 172
          192 -> 8; 193 -> 114; 194 -> 120; 195 -> 123; 196 -> 160; 197 -> 136; 198 -> 11; 199 -> 130
          200 -> 207; 201 -> 14; 202 -> 170; 203 -> 156; 204 -> 106; 205 -> 40; 206 -> 166; 207 -> 196
          208 -> 62; 209 -> 107; 210 -> 180; 211 -> 165; 212 -> 143; 213 -> 32; 214 -> 210; 215 -> 221
          216 -> 122; 217 -> 87; 218 -> 90; 219 -> 198; 220 -> 144; 221 -> 65; 222 -> 253; 223 -> 103
          224 -> 19; 225 -> 255; 226 -> 128; 227 -> 118; 228 -> 153; 229 -> 167; 230 -> 119; 231 -> 71
          232 -> 38; 233 -> 105; 234 -> 97; 235 -> 245; 236 -> 28; 237 -> 135; 238 -> 242; 239 -> 6
          240 -> 63; 241 -> 147; 242 -> 204; 243 -> 149; 244 -> 20; 245 -> 173; 246 -> 78; 247 -> 168
          248 -> 179; 249 -> 5; 250 -> 72; 251 -> 200; 252 -> 1; 253 -> 33; 254 -> 188
          else -> 29
        }
        val mixed = seed xor salt
        // The two keys come from the low and second bytes of seed xor salt, each reduced by the
        // offset modulo 256; a low byte of 16 with offset 34 gives 16 - 34 = -18, wrapped to 238.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys. After each character is decoded, its key is
        // rotated right by 3 bits within a byte and XORed with that decoded character, so each
        // output depends on all earlier ones of the same parity; key 1, for instance, rotates to
        // 32.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
