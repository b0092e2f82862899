/*
 * Turns a Swing JComboBox into a Be model control and keeps the two in step. convert picks the
 * editable or non-editable builder, then adds enabled state, default property tracking, a
 * validation client property and an optional empty border. Both builders render each model item
 * through the combo box's own renderer and convert the result with toBeModel, sharing convertItems
 * for the walk over the model. A selection made on the model side is written back into a JComboBox
 * between the beforeModelChange and afterModelChange hooks. Client property keys and values come
 * from decryptString, which decodes from the companion's tables.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidationOnProperty
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList

class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  /**
   * Returns the combo box model itself, or that model wrapped with an empty border when the client
   * property tested below is true.
   */
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // isEditable is read only once here, so toggling it on the Swing component later does not swap
    // the model that was built.
    val property: BeControlWithValidationOnProperty = if (!component.isEditable) {
      getNonEditable(component, lifetime, trackOptions)
    }
    else {
      getEditable(component, lifetime, trackOptions)
    }
    property.enabled.set(component.isEnabled)
    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, property, lifetime)
    // Each reported value of the tracked client property resets validationResult. The two decoded
    // values give error and warning, and null gives passed. Any other value matches no branch and
    // leaves the previous result in place.
    ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component, decryptString(-1989287292, 1989299917, 1989308417), trackOptions, lifetime) {
      when (it) {
        decryptString(831765816, -831751127, -831770695) -> {
          property.validationResult.set(ValidationResult(ValidationStates.validationError))
        }
        decryptString(831765815, -831782567, -831770695) -> {
          property.validationResult.set(ValidationResult(ValidationStates.validationWarning))
        }
        null -> {
          property.validationResult.set(ValidationResult(ValidationStates.validationPassed))
        }
      }
    }
    // Only a Boolean true matches, so a missing property or any other value keeps the control
    // unwrapped.
    if (component.getClientProperty(decryptString(-1989287293, -1989292606, 1989308417)) == true) {
      return property.withBorder(BeEmptyBorder())
    }
    return property
  }

  /**
   * The items are shown through renderer-produced controls. The editable part comes from
   * converting the editor component itself with the caller's full trackOptions.
   */
  private fun getEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
    // Each item is rendered into a fresh, empty JList as unselected and unfocused. It is converted
    // with a new TrackOptions built from the session and false.
    val list = convertItems(component) { item, index ->
      val listCellRendererComponent = component.renderer.getListCellRendererComponent(JList(), item, index, false, false)

      return@convertItems listCellRendererComponent.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }

    val editorComponent = component.editor.editorComponent
    val control = editorComponent.toBeModel(trackOptions, lifetime)
    val beComboBox = BeEditorComboBox(control)
    beComboBox.values.addAll(list)
    beComboBox.validationStyle.set(ValidationStyle.Border)
    // Only changes are advised. Each new index is written to the Swing component without checking
    // modelChangeTrack, with the hooks run before and after the write.
    beComboBox.selectedIndex.change.advise(lifetime) {
      trackOptions.beforeModelChange?.invoke()
      component.selectedIndex = it
      trackOptions.afterModelChange?.invoke()
    }

    return beComboBox

  }

  /**
   * Builds a combo box whose values and initial control all come from the renderer. When
   * componentChangeTrack is set, it also attaches a listener to the Swing list model.
   */
  private fun getNonEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeComboBox {

    val list = convertNonEditableItems(component, trackOptions, lifetime)
    // toBeModel binds only to the last fallback. A selectedIndex of -1 or one past the end yields
    // the first converted item. An empty model renders a null item at index 0 instead.
    val control = list.getOrNull(component.selectedIndex) ?: list.firstOrNull() ?: component.renderer.getListCellRendererComponent(JList(), null, 0, false, false)
      .toBeModel(trackOptions, lifetime)

    // The trailing lambda maps each control to itself, and the empty string is passed to combobox
    // as is.
    val beComboBox = lifetime.combobox(list, control, "", { selected ->
      if (trackOptions.modelChangeTrack) {
        trackOptions.beforeModelChange?.invoke()
        // If the provider is null or returns something that is not a JComboBox, the converted
        // component is used.
        val targetComboBox = trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*> ?: component
        // indexOf returns the first equal control, so with duplicates the earliest index wins. A
        // control that is not in list gives -1, which clears the Swing selection.
        targetComboBox.selectedIndex = list.indexOf(selected)
        trackOptions.afterModelChange?.invoke()
      }
    }) { it }

    if (trackOptions.componentChangeTrack) {
      val listener = JComboBoxConverterGetNonEditableDataListenerClosure(beComboBox, this, component, trackOptions, lifetime)

      // The listener is added only while the lifetime is alive and is removed when the lifetime
      // terminates.
      lifetime.bracketIfAlive({
                                component.model.addListDataListener(listener)
                              }, {
                                component.model.removeListDataListener(listener)
                              })
    }



    return beComboBox
  }

  /**
   * Produces the same renderer-based item list as getEditable, with internal visibility.
   */
  internal fun convertNonEditableItems(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): List<BeControl> {
    return convertItems(component) { item, index ->
      val listCellRendererComponent = component.renderer.getListCellRendererComponent(JList(), item, index, false, false)

      return@convertItems listCellRendererComponent.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }
  }


  /**
   * Reads the model size once and converts the items by position, in order. An empty model gives
   * an empty list, and list indices match Swing indices.
   */
  private fun <R> convertItems(component: JComboBox<T>, itemConverter: (T, Int) -> R): List<R> {
    val itemCount = component.model.size
    val result = mutableListOf<R>()
    for (i in 0 until itemCount) {
      result.add(itemConverter(component.model.getElementAt(i), i))
    }
    return result
  }

  // Strings of this class are stored encrypted and decoded on first use.
  companion object {
    /**
     * Holds the still-encoded strings produced in init, in an array of 11 slots.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings. A slot stays null until decryptString first decodes that
     * index, after which the interned result is reused.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Splits the data into chunks. Each chunk starts one past the current position, and its length
     * is the code of the char just before it. The exception is the first chunk of each block,
     * whose length is fixed at 9 or 2.
     */
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 9
      var position = -1
      var salt = 80
      var secondBlock = false
      // Two blocks are processed. The first uses salt 80; the loop then resets data, length and
      // position and switches to salt 87 for the second.
      while (true) {
        position++
        val chunk = data.substring(position, position + chunkLength)
        strings[count++] = xorChunk(chunk, salt)
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // secondBlock makes the reset happen once, and reaching the end of the second block breaks
        // out of the loop.
        if (secondBlock) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        salt = 87
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    /**
     * XORs each char with the salt mixed with a mask that cycles over seven positions. For
     * example, at j = 8, j % 7 is 1 and the mask is 23, so with salt 80 the char is XORed with 80
     * xor 23 = 71.
     */
    private fun xorChunk(chunk: String, salt: Int): String {
      val chars = chunk.toCharArray()
      var j = 0
      // The body runs before the test, so the chunk must hold at least one char.
      do {
        val mask = when (j % 7) {
          0 -> 48
          1 -> 23
          2 -> 28
          3 -> 6
          4 -> 113
          5 -> 78
          else -> 29
        }
        chars[j] = (chars[j].code xor (salt xor mask)).toChar()
        j++
      } while (j < chars.size)
      return String(chars).intern()
    }

    /**
     * Maps indexKey and seed to a slot and decodes that slot once, using two running keys: one for
     * even positions and one for odd. Later calls return the cached string.
     */
    private fun decryptString(indexKey: Int, byteKey: Int, seed: Int): String {
      // Only the low 16 bits survive the mask, so the slot must still be below 11 to address the
      // arrays.
      val index = (indexKey xor seed xor 0xffff9286.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first encoded char picks the offset from decryptionOffset's table.
        val offset = decryptionOffset(chars[0].code and 0xff)
        val mixed = byteKey xor seed
        // Both keys start from part of byteKey xor seed minus the offset, wrapped into 0..255. For
        // example, a low byte of 10 with offset 174 gives 10 - 174 = -164, plus 256 = 92.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key uses bits 8 to 15 of the mixed value instead of the low byte.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits, so 1 becomes 32, and then XORed with
            // the just-decoded char. Each output therefore depends on the earlier decoded chars of
            // the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Fixed table from a byte to an offset. The argument is already masked to 0..255, so the else
     * branch serves only 255, which yields 46.
     */
    private fun decryptionOffset(value: Int): Int {
      return when (value) {
        0 -> 174
        1 -> 1
        2 -> 89
        3 -> 121
        4 -> 91
        5 -> 116
        6 -> 151
        7 -> 209
        8 -> 53
        9 -> 62
        10 -> 168
        11 -> 36
        12 -> 255
        13 -> 0
        14 -> 144
        15 -> 13
        16 -> 140
        17 -> 161
        18 -> 190
        19 -> 198
        20 -> 138
        21 -> 242
        22 -> 167
        23 -> 65
        24 -> 14
        25 -> 218
        26 -> 43
        27 -> 44
        28 -> 211
        29 -> 52
        30 -> 122
        31 -> 217
        32 -> 98
        33 -> 2
        34 -> 176
        35 -> 102
        36 -> 244
        37 -> 56
        38 -> 222
        39 -> 173
        40 -> 194
        41 -> 165
        42 -> 251
        43 -> 179
        44 -> 100
        45 -> 149
        46 -> 202
        47 -> 41
        48 -> 39
        49 -> 253
        50 -> 216
        51 -> 79
        52 -> 12
        53 -> 88
        54 -> 203
        55 -> 230
        56 -> 81
        57 -> 131
        58 -> 154
        59 -> 196
        60 -> 236
        61 -> 25
        62 -> 21
        63 -> 163
        64 -> 189
        65 -> 159
        66 -> 18
        67 -> 157
        68 -> 227
        69 -> 105
        70 -> 184
        71 -> 137
        72 -> 128
        73 -> 221
        74 -> 28
        75 -> 243
        76 -> 249
        77 -> 80
        78 -> 101
        79 -> 127
        80 -> 51
        81 -> 74
        82 -> 126
        83 -> 219
        84 -> 76
        85 -> 86
        86 -> 172
        87 -> 11
        88 -> 191
        89 -> 54
        90 -> 72
        91 -> 115
        92 -> 207
        93 -> 20
        94 -> 231
        95 -> 228
        96 -> 60
        97 -> 32
        98 -> 195
        99 -> 55
        100 -> 5
        101 -> 4
        102 -> 8
        103 -> 206
        104 -> 245
        105 -> 26
        106 -> 45
        107 -> 63
        108 -> 210
        109 -> 15
        110 -> 82
        111 -> 93
        112 -> 29
        113 -> 225
        114 -> 182
        115 -> 205
        116 -> 71
        117 -> 50
        118 -> 112
        119 -> 252
        120 -> 150
        121 -> 109
        122 -> 64
        123 -> 192
        124 -> 69
        125 -> 120
        126 -> 214
        127 -> 73
        128 -> 33
        129 -> 129
        130 -> 238
        131 -> 200
        132 -> 143
        133 -> 133
        134 -> 160
        135 -> 94
        136 -> 92
        137 -> 35
        138 -> 23
        139 -> 155
        140 -> 83
        141 -> 7
        142 -> 117
        143 -> 156
        144 -> 6
        145 -> 240
        146 -> 37
        147 -> 31
        148 -> 130
        149 -> 16
        150 -> 171
        151 -> 119
        152 -> 67
        153 -> 237
        154 -> 235
        155 -> 188
        156 -> 17
        157 -> 223
        158 -> 248
        159 -> 38
        160 -> 147
        161 -> 246
        162 -> 134
        163 -> 66
        164 -> 75
        165 -> 169
        166 -> 215
        167 -> 110
        168 -> 180
        169 -> 185
        170 -> 99
        171 -> 239
        172 -> 175
        173 -> 197
        174 -> 90
        175 -> 145
        176 -> 124
        177 -> 49
        178 -> 212
        179 -> 234
        180 -> 30
        181 -> 19
        182 -> 164
        183 -> 59
        184 -> 220
        185 -> 148
        186 -> 114
        187 -> 162
        188 -> 57
        189 -> 24
        190 -> 107
        191 -> 139
        192 -> 166
        193 -> 204
        194 -> 42
        195 -> 136
        196 -> 187
        197 -> 241
        198 -> 97
        199 -> 95
        200 -> 22
        201 -> 27
        202 -> 201
        203 -> 34
        204 -> 250
        205 -> 87
        206 -> 68
        207 -> 226
        208 -> 58
        209 -> 146
        210 -> 96
        211 -> 186
        212 -> 152
        213 -> 125
        214 -> 118
        215 -> 111
        216 -> 177
        217 -> 229
        218 -> 153
        219 -> 170
        220 -> 141
        221 -> 3
        222 -> 183
        223 -> 70
        224 -> 208
        225 -> 108
        226 -> 10
        227 -> 132
        228 -> 232
        229 -> 78
        230 -> 123
        231 -> 181
        232 -> 47
        233 -> 158
        234 -> 142
        235 -> 233
        236 -> 224
        237 -> 61
        238 -> 193
        239 -> 199
        240 -> 247
        241 -> 48
        242 -> 104
        243 -> 254
        244 -> 106
        245 -> 213
        246 -> 113
        247 -> 103
        248 -> 135
        249 -> 9
        250 -> 40
        251 -> 84
        252 -> 85
        253 -> 178
        254 -> 77
        else -> 46
      }
    }
  }

}
