/*
 * Backs an internal connection-settings widget with reactive properties for ping readouts,
 * artificial ping delays, connection timeouts and wire state, and keeps them in step with a stored
 * component state and with the transport. Construction fills the editable properties from
 * componentState, then subscribes them so later edits are written back, then starts the UI delay
 * processor. Direct ping delay edits go through delayPingDirectOneSideProperty into the current
 * session's delay injector, and to any wire that reconnects, but only while the widget service
 * reports enabled. UI ping delay edits go to a ConnectionWidgetDelayableUiProcessor. Callers start
 * the proxy-state subscription and the periodic wire stats loop themselves, each with its own
 * lifetime.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.frame.ConnectingState
import com.intellij.platform.split.connection.polling.WireEntryRegistry
import com.intellij.platform.split.connection.core.registry.ConnectionRegistry
import com.intellij.util.application
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

/**
 * Every subscription made here is bound to the constructor lifetime unless a method takes its own;
 * subclasses supply the stored state, the wire registry and the two ping sources.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(protected val lifetime: Lifetime, private val project: Project) {
  /**
   * Starts from the service flag; the init block writes every later value back to the service, and
   * subscribeOnProxyState sets it from message bus events, so the service and this property stay
   * in step.
   */
  val enabledProperty: IProperty<Boolean> = Property(service<ConnectionConfigurationWidgetService>().isEnabled)

  abstract val componentState: ConnectionConfigurationWidgetState

  abstract fun getWireStorage(): WireEntryRegistry

  abstract fun getUiPings(project: Project): IPropertyView<Int>

  abstract fun getDirectPings(project: Project): IPropertyView<Int>

  /**
   * Turns raw millisecond readings into padded text on the UI side, for as long as the model's
   * lifetime lasts.
   */
  val pingsDirectProperty: IPropertyView<String> = getDirectPings(project).mapIntoUiProperty(lifetime) {
    delayPresentation(it)
  }
  val pingUiProperty: IPropertyView<String> = getUiPings(project).mapIntoUiProperty(lifetime) {
    delayPresentation(it)
  }
  /**
   * Holds the direct delay after toTransportDelay, starting at zero; the init block pushes changes
   * into the current session, and the reconnect handlers re-read it, so it must stay the single
   * source for the injected delay.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property<Duration>(Duration.ZERO)
  /**
   * Edited in milliseconds; a change whose text gives a null from toKotlinDurationOrNull is
   * skipped, so invalid input never reaches the transport.
   */
  val delayPingDirectProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(this@ConnectionConfigInternalWidgetModel.lifetime, decryptString(-1760353582, 1760357149, 21249737838445L.toInt()), unit = DurationUnit.MILLISECONDS) {
    it.toKotlinDurationOrNull()?.let { duration -> onDirectPingDelayChanged(duration) }
  }
  /**
   * Same as the direct delay, but parsed values go to the UI delay processor instead of the
   * transport.
   */
  val delayPingUiProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(this@ConnectionConfigInternalWidgetModel.lifetime, decryptString(-1760353583, -1760360549, 21249737838445L.toInt()), unit = DurationUnit.MILLISECONDS) {
    it.toKotlinDurationOrNull()?.let { duration -> onUiPingDelayChanged(duration) }
  }
  /**
   * Kept apart from connectionConfigProperties so resetConfiguration still resets these two when a
   * subclass overrides that list.
   */
  private val _pingDelayProperties = arrayOf<ConnectionConfigProperty<*>>(
    delayPingDirectProperty,
    delayPingUiProperty,
  )
  val transportSpeedStateProperty: IProperty<String> = Property("")
  /**
   * Evaluated once at construction: if the registry has no entry for the current client, an error
   * is logged and a fixed NO_CONNECTION property is returned that never changes afterwards, and no
   * reconnect handlers are installed.
   */
  val wireConnectionStateProperty: IPropertyView<String> = run {
    val wireStorage = getWireStorage()
    val selfWireEntryInfo = wireStorage[ClientSessionsUtil.getCurrentSession(application).clientId]
    if (selfWireEntryInfo == null) {
      logger.error(decryptString(-1760353584, 1760337493, 21249737838445L.toInt()))
      Property(ConnectingState.NO_CONNECTION.toString())
    }
    else {
      // Handlers go on every registered wire, not only the current client's, and each lasts as
      // long as the model's lifetime.
      wireStorage.getAll().forEach { entry ->
        val thisRun = this@ConnectionConfigInternalWidgetModel

        // Re-apply the one-side direct ping delay whenever the wire (re)connects
        entry.channel().status().connected.advise(lifetime) { connected ->
          if (!connected) return@advise

          // While the widget is disabled, a reconnect leaves the injector as the transport created
          // it.
          if (!service<ConnectionConfigurationWidgetService>().isEnabled) return@advise

          // A reconnect with no session or no delay injector yet is skipped without logging.
          val session = entry.channel().status().session() ?: return@advise
          val delayInjector = session.delayInjector() ?: return@advise
          delayInjector.setDelay(thisRun.delayPingDirectOneSideProperty.value)
        }
      }

      // Only the current client's wire drives the displayed state text.
      selfWireEntryInfo.channel().status().connectionState().mapIntoUiProperty(lifetime) { it.toString() }
    }
  }

  /**
   * Reads its start value from ConnectionRegistry and writes parsed edits back there; although
   * lazy, it is created during construction because the array at _connectionConfigProperties reads
   * it.
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(this@ConnectionConfigInternalWidgetModel.lifetime, ConnectionRegistry.connectionIdleTimeout()) {
      it.toKotlinDurationOrNull()?.let { duration ->
        ConnectionRegistry.setConnectionIdleTimeout(duration)
      }
    }
  }
  /**
   * Same pattern as the idle timeout, backed by the ping interval in ConnectionRegistry.
   */
  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(this@ConnectionConfigInternalWidgetModel.lifetime, ConnectionRegistry.pingsInterval()) {
      it.toKotlinDurationOrNull()?.let { duration ->
        ConnectionRegistry.setPingsInterval(duration)
      }
    }
  }
  /**
   * Same pattern, backed by the transport lifetime termination delay in ConnectionRegistry.
   */
  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(this@ConnectionConfigInternalWidgetModel.lifetime, ConnectionRegistry.transportLifetimeTerminationDelay()) {
      it.toKotlinDurationOrNull()?.let { duration ->
        ConnectionRegistry.setTransportLifetimeTerminationDelay(duration)
      }
    }
  }
  /**
   * Declared before the init block, so building this array forces all three lazy properties before
   * applyValuesFromState uses them.
   */
  private val _connectionConfigProperties = arrayOf<ConnectionConfigProperty<*>>(
    connectionIdleTimeoutProperty,
    pingsIntervalProperty,
    transportLifetimeTerminationDelayProperty,
  )

  /**
   * Must be declared above the init block, because initializers and init blocks run in textual
   * order and the init block launches this processor.
   */
  private val uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

  /**
   * Stored values are applied before the write-back subscriptions exist, so loading them is not
   * itself recorded as an edit.
   */
  init {
    applyValuesFromState()
    subscribeStateOnPropertiesChange()
    uiThreadDelayProcessor.launchUiDelaysProcessor()

    // This is the only place in the class that writes the service flag; the reconnect handlers and
    // the delay advise below read it.
    enabledProperty.adviseNotNull(lifetime) { enabled ->
      service<ConnectionConfigurationWidgetService>().isEnabled = enabled
    }

    // If the current client has no session info, the change is only logged and is not retried.
    // Turning the widget off does not clear a delay that was already set.
    delayPingDirectOneSideProperty.advise(lifetime) { delay ->
      val p1 = getWireStorage().getSessionInfo(ClientSessionsUtil.getCurrentSession(application).clientId) ?: run {
        logger.info(decryptString(1527213949, 1527200242, 82026812605151L.toInt()))
        return@advise
      }

      if (service<ConnectionConfigurationWidgetService>().isEnabled) {
        p1.delayInjector().setDelay(delay)
      }
    }
  }

  /**
   * Each listener event is traced and copied into enabledProperty, which then updates the service
   * flag through the advise in init; the subscription ends with the given lifetime, not the
   * model's.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    application.messageBus.subscribe(lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener {
      override fun onStateChanged(state: Boolean) {
        logger.trace { "$proxyStateTracePrefix$state" }
        enabledProperty.set(state)
      }
    })
  }

  /**
   * Every 500 ms the loop launches a UI child that runs the closure against this model, and it
   * stops once its coroutine is no longer active, for example when the lifetime ends.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (isActive) {
        launchChildOnUi(action = ConnectionConfigInternalWidgetModelStartWireStatsUpdaterClosure1x1(this@ConnectionConfigInternalWidgetModel))
        delay(500)
      }
    }
  }

  /**
   * Covers both the ping delays and whatever connectionConfigProperties returns; properties
   * already at their default are left alone, so they raise no change events.
   */
  open fun resetConfiguration() {
    for (property in _allConfigProperties) {
      if (property.isDefault) continue
      property.reset()
    }
  }

  /**
   * Open so subclasses can add properties; _allConfigProperties reads it through this getter each
   * time, so overrides are included in resets.
   */
  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _connectionConfigProperties

  /**
   * Rebuilt on every access as a new concatenated array.
   */
  private val _allConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _pingDelayProperties + connectionConfigProperties

  /**
   * Only these five properties are persisted to componentState; properties added by a subclass
   * override are not persisted here.
   */
  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, componentState.connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, componentState.transportLifetimeTerminationDelay)
  }

  /**
   * Copies stored values into the editable properties; each property's own change handler then
   * applies them to the registry or the delays.
   */
  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
    delayPingUiProperty.applyStateProperty(componentState.delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
  }

  private fun onDirectPingDelayChanged(delay: Duration) {
    delayPingDirectOneSideProperty.set(delay.toTransportDelay())
  }

  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * Values of 1000 ms or more are shown in seconds: 1500 gives 1500 / 1000.0 = 1.5, padded to
   * width 5; smaller values such as 250 become " 250", padded to width 4. Each form then gets its
   * suffix.
   */
  private fun delayPresentation(valueMs: Int): String {
    return if (valueMs >= 1000) {
      val seconds = decryptString(1827649377, 1827655068, 9072798587600L.toInt()).format(valueMs / 1000.0)
      seconds.padStart(5) + decryptString(1827649383, 1827638768, 9072798587600L.toInt())
    }
    else {
      valueMs.toString().padStart(4) + decryptString(1827649376, 1827661841, 9072798587600L.toInt())
    }
  }

  /**
   * The stored number becomes the property's text, and the stored unit becomes the property's
   * unit.
   */
  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  /**
   * Text that is not a whole number is stored as 0, so "abc" or "1.5" persists as 0 with the
   * current unit.
   */
  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(lifetime: Lifetime, stateProperty: ConnectionConfigDurationStateProperty) {
    subscribeOnChange(lifetime) {
      stateProperty.value = it.value.toLongOrNull() ?: 0
      stateProperty.unit = it.unit
    }
  }

  companion object {
    // Encoded string table, read from two length-prefixed segments
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Lazily filled cache with one slot per table entry, written by decryptString on first use of
     * each index.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Drops the sub-millisecond units, leaving MILLISECONDS, SECONDS, MINUTES, HOURS and DAYS for
     * unit choosers.
     */
    val durationUnitValues: List<DurationUnit> = DurationUnit.entries.filter {
      it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS
    }

    /**
     * Decoded on first access and then reused for every proxy-state trace.
     */
    private val proxyStateTracePrefix: String by lazy {
      xorDecode("", 125) { position ->
        when (position % 7) {
          0 -> 49
          1 -> 20
          2 -> 124
          3 -> 20
          4 -> 23
          5 -> 106
          else -> 109
        }
      }
    }

    /**
     * Walks two segments into one shared array. The first entry of each segment has a given
     * length, and after every entry one char holds the length of the next, so an 8-char entry
     * followed by a char with code 5 means the next entry spans offsets 9 to 13. The count carries
     * across segments and must stay within 27.
     */
    private fun decodeStringTable(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      for ((segment, firstLength, key) in listOf(Triple("", 8, 101), Triple("", 13, 80))) {
        var offset = 0
        var length = firstLength
        while (true) {
          strings[count++] = xorDecode(segment.substring(offset, offset + length), key, ::tableMask)
          offset += length
          if (offset >= segment.length) break
          // the char after each entry holds the length of the next one
          length = segment[offset].code
          offset++
        }
      }
      return strings
    }

    /**
     * The mask repeats every 7 positions, so positions 0 and 7 use the same value.
     */
    private fun tableMask(position: Int): Int {
      return when (position % 7) {
        0 -> 36
        1 -> 39
        2 -> 97
        3 -> 24
        4 -> 43
        5 -> 88
        else -> 47
      }
    }

    // XORs every char with the key and a mask chosen by its position
    private fun xorDecode(encoded: String, key: Int, mask: (Int) -> Int): String {
      val chars = encoded.toCharArray()
      var position = 0
      do {
        chars[position] = (chars[position].code xor (key xor mask(position))).toChar()
        position++
      }
      while (position < chars.size)
      // Interning lets equal decoded strings share one instance.
      return String(chars).intern()
    }

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The result is cut to 16 bits and must fall within the 27 table slots.
      val index = (id xor salt xor 0x6dba) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first stored char picks the shift for both keys.
      val shift = keyShift(chars[0].code and 0xff)
      val mixed = seed xor salt
      // Both keys are wrapped into 0..255: if the low byte of mixed is 10 and the shift is 20, the
      // result is -10, which becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        // Even and odd positions use separate running keys, so each half of the string has its own
        // key sequence.
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then XORed with the char just decoded,
          // so key 0x01 rotates to 0x20 before the XOR.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The result is cached, so each index is decoded at most once.
      decodedStrings[index] = result
      return result
    }

    /**
     * Callers mask the input to 0..255, so of the values reaching this function only 255 falls
     * through to the else branch.
     */
    private fun keyShift(value: Int): Int {
      return when (value) {
        0 -> 148
        1 -> 218
        2 -> 55
        3 -> 20
        4 -> 177
        5 -> 90
        6 -> 5
        7 -> 229
        8 -> 82
        9 -> 164
        10 -> 195
        11 -> 24
        12 -> 232
        13 -> 54
        14 -> 175
        15 -> 143
        16 -> 131
        17 -> 36
        18 -> 142
        19 -> 33
        20 -> 152
        21 -> 125
        22 -> 19
        23 -> 27
        24 -> 109
        25 -> 126
        26 -> 43
        27 -> 255
        28 -> 114
        29 -> 58
        30 -> 230
        31 -> 95
        32 -> 205
        33 -> 2
        34 -> 202
        35 -> 57
        36 -> 238
        37 -> 81
        38 -> 124
        39 -> 8
        40 -> 242
        41 -> 37
        42 -> 61
        43 -> 11
        44 -> 6
        45 -> 183
        46 -> 31
        47 -> 65
        48 -> 10
        49 -> 21
        50 -> 76
        51 -> 153
        52 -> 225
        53 -> 29
        54 -> 154
        55 -> 180
        56 -> 158
        57 -> 83
        58 -> 132
        59 -> 213
        60 -> 26
        61 -> 49
        62 -> 130
        63 -> 50
        64 -> 169
        65 -> 30
        66 -> 176
        67 -> 23
        68 -> 170
        69 -> 45
        70 -> 66
        71 -> 247
        72 -> 253
        73 -> 121
        74 -> 80
        75 -> 32
        76 -> 231
        77 -> 38
        78 -> 119
        79 -> 60
        80 -> 149
        81 -> 167
        82 -> 246
        83 -> 155
        84 -> 18
        85 -> 106
        86 -> 39
        87 -> 85
        88 -> 25
        89 -> 217
        90 -> 243
        91 -> 245
        92 -> 0
        93 -> 123
        94 -> 139
        95 -> 15
        96 -> 190
        97 -> 233
        98 -> 141
        99 -> 44
        100 -> 206
        101 -> 222
        102 -> 94
        103 -> 59
        104 -> 239
        105 -> 150
        106 -> 184
        107 -> 86
        108 -> 51
        109 -> 78
        110 -> 235
        111 -> 47
        112 -> 241
        113 -> 138
        114 -> 212
        115 -> 250
        116 -> 4
        117 -> 185
        118 -> 89
        119 -> 96
        120 -> 223
        121 -> 104
        122 -> 249
        123 -> 73
        124 -> 208
        125 -> 209
        126 -> 251
        127 -> 165
        128 -> 166
        129 -> 108
        130 -> 105
        131 -> 221
        132 -> 210
        133 -> 135
        134 -> 122
        135 -> 134
        136 -> 197
        137 -> 226
        138 -> 204
        139 -> 14
        140 -> 69
        141 -> 62
        142 -> 200
        143 -> 198
        144 -> 22
        145 -> 91
        146 -> 168
        147 -> 236
        148 -> 16
        149 -> 137
        150 -> 215
        151 -> 98
        152 -> 189
        153 -> 136
        154 -> 67
        155 -> 17
        156 -> 113
        157 -> 77
        158 -> 237
        159 -> 13
        160 -> 103
        161 -> 56
        162 -> 71
        163 -> 174
        164 -> 52
        165 -> 227
        166 -> 107
        167 -> 173
        168 -> 207
        169 -> 115
        170 -> 111
        171 -> 64
        172 -> 34
        173 -> 254
        174 -> 252
        175 -> 240
        176 -> 181
        177 -> 182
        178 -> 133
        179 -> 97
        180 -> 87
        181 -> 1
        182 -> 224
        183 -> 72
        184 -> 194
        185 -> 102
        186 -> 179
        187 -> 63
        188 -> 234
        189 -> 42
        190 -> 53
        191 -> 191
        192 -> 144
        193 -> 129
        194 -> 220
        195 -> 28
        196 -> 186
        197 -> 127
        198 -> 172
        199 -> 146
        200 -> 48
        201 -> 219
        202 -> 159
        203 -> 203
        204 -> 68
        205 -> 187
        206 -> 116
        207 -> 93
        208 -> 101
        209 -> 228
        210 -> 7
        211 -> 41
        212 -> 151
        213 -> 216
        214 -> 201
        215 -> 199
        216 -> 178
        217 -> 110
        218 -> 192
        219 -> 70
        220 -> 118
        221 -> 35
        222 -> 211
        223 -> 88
        224 -> 163
        225 -> 117
        226 -> 112
        227 -> 3
        228 -> 92
        229 -> 248
        230 -> 40
        231 -> 75
        232 -> 147
        233 -> 188
        234 -> 74
        235 -> 128
        236 -> 46
        237 -> 160
        238 -> 140
        239 -> 156
        240 -> 99
        241 -> 100
        242 -> 214
        243 -> 157
        244 -> 244
        245 -> 196
        246 -> 171
        247 -> 193
        248 -> 84
        249 -> 9
        250 -> 145
        251 -> 12
        252 -> 120
        253 -> 162
        254 -> 79
        else -> 161
      }
    }
  }
}
