/*
 * Keeps a registry of forwarded and exposed ports and allows ports to be created only when
 * forwarding is enabled and the caller is on the event dispatch thread. A direct port is checked
 * against a snapshot of the current list and added at once. A reverse port passes the same check,
 * then waits for a confirmation round trip over the controller session's protocol, so its creation
 * suspends. Removal marks the port invalid before taking it out of the list, and lookups return
 * lists filtered by label, direction or target port number. Log and error texts are built at call
 * time by decryptString, which decodes entries of a table filled in the companion initializer and
 * caches them.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Subclasses add ports through the protected createDirectPort and createReversePort, and read or
 * remove them through the PortForwardingManager overrides below.
 */
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
  /**
   * Starts false; both create methods refuse to run until it is true, and isPortForwardingEnabled
   * reads it.
   */
  val portForwardingEnabled: Property<Boolean> = Property(false)

  /**
   * Only this class mutates the list; other code sees it through forwardedPorts as a read-only
   * viewable list, so each add and remove here is what those views observe.
   */
  private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()
  internal val forwardedPorts: IViewableList<ForwardedPortImpl>
    get() = mutableForwardedPortsList

  /**
   * Wraps createDirectPort in the older exception style: Success yields the port,
   * PortAlreadyForwarded becomes a PortAlreadyForwardedException naming the conflicting port, and
   * any other error becomes an IllegalStateException.
   */
  @Deprecated("Please use tryCreatePort() method instead.")
  protected fun createPort(
    portNumber: Int,
    labels: Set<String>,
    configuration: PortConfiguration,
    presentation: PortPresentation,
  ): ForwardedPort = when (val result = createDirectPort(portNumber, configuration, presentation, labels)) {
    is PortForwardingResult.Success -> result.port
    is PortForwardingResult.Error -> throw when (result) {
      is PortForwardingResult.PortAlreadyForwarded -> {
        // Which side the clash is on depends on the configuration: a per-client reversed port is
        // looked up among frontend-forwarded ports, any other among backend-forwarded ones.
        val isClientReversed = configuration.isPerClientReversedForwardedPort()
        val forwardedPorts = if (isClientReversed) {
          with(ForwardedPortsFilter) { this@PortForwardingManagerImpl.forwardedPorts.filterFrontendForwardedPorts(portNumber) }
        }
        else {
          with(ForwardedPortsFilter) { this@PortForwardingManagerImpl.forwardedPorts.filterBackendForwardedPorts(portNumber) }
        }
        // single() throws unless exactly one port matches, so the exception can carry that one
        // existing port; zero or several matches surface as a different exception.
        PortAlreadyForwardedException(result.message, forwardedPorts.single())
      }
      else -> IllegalStateException(result.message)
    }
  }

  /**
   * Runs on the event dispatch thread only. It builds the port, returns the validator's error
   * result if there is one, and otherwise logs, appends the port to the list and returns Success.
   */
  protected fun createDirectPort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet()
  ): PortForwardingResult {
    // toInt keeps the low 32 bits of the Long; that Int is the key for every decryptString call in
    // this method.
    val key = 105841263021400L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    // The validator gets a copy of the list, so it works on a fixed view; a non-null result is
    // returned unchanged and nothing is added.
    val invalidPortResult = ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)
    if (invalidPortResult != null) return invalidPortResult

    // getMoniker throws for a configuration that is neither a URL exposure nor TCP forwarding, so
    // such a port fails here, after validation and before it is added.
    logger.info(decryptString(383904030 + 45742, 383904030 + 54217, key) + portNumber +
                decryptString(383904030 + 45733, 383904030 + 54961, key) + forwardedPort.configuration::class.java.simpleName +
                decryptString(383904030 + 45732, -383904030 - 64143, key) + configuration.getMoniker() +
                decryptString(383904030 + 45731, 383904030 + 51730, key) + labels)
    mutableForwardedPortsList.add(forwardedPort)
    logger.info(decryptString(383904030 + 45730, 383904030 + 44786, key) + portNumber)
    return PortForwardingResult.Success(forwardedPort)
  }

  /**
   * Same steps as createDirectPort, plus a confirmation step between validation and adding; it
   * suspends while the confirmation is pending.
   */
  protected suspend fun createReversePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet()
  ): PortForwardingResult {
    val key = 102181878529660L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    val invalidPortResult = ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)
    if (invalidPortResult != null) return invalidPortResult

    // Users are only asked about ports that already passed validation; a refusal returns
    // DeclinedByUsers and the list is left unchanged.
    if (!isForwardingConfirmed(portNumber)) {
      return PortForwardingResult.DeclinedByUsers(portNumber)
    }

    mutableForwardedPortsList.add(forwardedPort)
    logger.info(decryptString(311553390 + 31604, -311553390 - 11244, key) + portNumber)
    return PortForwardingResult.Success(forwardedPort)
  }


  override fun isPortForwardingEnabled(): Boolean = portForwardingEnabled.value

  /**
   * Removes the ForwardedPort from the list of ForwardedPorts.
   *
   * @param port The ForwardedPort to be removed.
   * @return true if the ForwardedPort was successfully removed, false otherwise.
   * If the ForwardedPort was not added to the list, the method will log a debug message and return false.
   */
  @RequiresEdt
  override fun removePort(port: ForwardedPort): Boolean {
    val key = 60026007222958L.toInt()
    // Membership is checked first, so an unknown port is only logged and reported as false and
    // keeps its isValid flag.
    val contains = mutableForwardedPortsList.contains(port)
    logger.info(decryptString(-455730390 + 20738, -455730390 + 24175, key) + port.targetPortNumber)

    if (!contains) {
      // The debug text is built only when debug logging is on, which saves the string work
      // otherwise.
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(-455730390 + 20741, -455730390 - 2085, key) + port.targetPortNumber +
                     decryptString(-455730390 + 20740, -455730390 + 10998, key))
      }

      return false
    }

    (port as ForwardedPortImpl).isValid = false
    // The port is flagged invalid before removal, so holders of the object can tell it is no
    // longer forwarded. The list's element type is ForwardedPortImpl, which is why the cast runs
    // only after contains succeeded.
    return mutableForwardedPortsList.remove(port)
  }

  /**
   * Returns a new list of the ports whose label set contains the given label; an unknown label
   * gives an empty list.
   */
  @RequiresEdt
  override fun getPorts(label: String): List<ForwardedPort> = mutableForwardedPortsList.filter { it.labels.contains(label) }

  /**
   * toList gives a snapshot, so callers cannot change the registry and later adds or removes do
   * not show up in the returned list.
   */
  @RequiresEdt
  override fun getPorts(): List<ForwardedPort> = mutableForwardedPortsList.toList()

  @RequiresEdt
  @Deprecated(
    message = "Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].",
  )
  /**
   * Matches only ports of DIRECT direction whose target port number equals hostPortNumber.
   */
  override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
    val forwardedPorts = with(ForwardedPortsFilter) { this@PortForwardingManagerImpl.forwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT,
      hostPortNumber
    ) }
    return forwardedPorts
  }

  /**
   * require throws IllegalArgumentException; its message lambda runs only when forwarding is
   * disabled.
   */
  private fun assertPortForwardingEnabled() {
    val key = 116342334882091L.toInt()
    require(isPortForwardingEnabled()) {
      decryptString(260829300 - 55495, -260829300 + 39548, key)
    }
  }

  /**
   * Gives the short description used in the creation log: the exposed URL for a URL exposure, the
   * type name for TCP forwarding, and an IllegalStateException for any other configuration.
   */
  private fun PortConfiguration.getMoniker(): String {
    val key = 116983705965777L.toInt()
    return when (this) {
      is PortConfiguration.UrlExposure -> {
        exposedUrl
      }
      is PortConfiguration.TcpForwarding -> {
        type.toString()
      }
      else -> error(decryptString(1681759170 - 39278, 1681759170 - 9618, key) + this::class.java)
    }
  }

  @Suppress("unused")
  private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
    val key = 51583844010809L.toInt()
    val range = PortForwardingConfiguration.validPortsRange
    check(port.targetPortNumber in range) {
      decryptString(1286845260 - 54671, -1286845260 + 53492, key) + port.targetPortNumber +
      decryptString(1286845260 - 54682, 1286845260 - 57365, key)
    }

    val config = port.configuration
    when {
      config.isGlobalForwardedPort() && !isPerClient -> {
        assertPortNotForwarded(port.targetPortNumber)
      }
      config is PerClientTcpForwardingConfigurationImpl && isPerClient -> {
        assertPortNumber(config.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      config is PerClientTcpReversedForwardingConfigurationImpl && isPerClient -> {
        assertPortNumber(config.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      config.isExposedPort() -> {}
      else -> error(decryptString(1286845260 - 54681, -1286714190 - 52414, key) + config::class.java.name)
    }
  }

  private fun assertPortNumber(portNumber: Int) {
    val key = 13395920729137L.toInt()
    check(portNumber in PortForwardingConfiguration.validPortsRange) {
      decryptString(-82311960 + 40400, -82311960 + 58629, key) + portNumber
    }
  }

  private fun assertPortNumberInRange(portNumber: Int) {
    val key = 7789552085320L.toInt()
    check(portNumber in PortForwardingConfiguration.validPortsRange)
    {
      decryptString(-1518577020 - 6852, -1518577020 + 7867, key) + PortForwardingConfiguration.validPortsRange +
      decryptString(-1518577020 - 6845, -1518577020 - 22362, key) + portNumber
    }
  }

  private fun assertPortNotForwarded(portNumber: Int) {
    val key = 97097288194724L.toInt()
    val ports = with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }

    if (ports.isNotEmpty()) {
      throw PortAlreadyForwardedException(
        decryptString(962578080 - 47734, 962578080 - 34859, key) + portNumber +
        decryptString(962578080 - 47735, 962578080 - 24767, key),
        ports.first()
      )
    }
  }

  /**
   * Asks the connected users whether a reverse forward may proceed, suspending until they answer,
   * and returns their verdict.
   */
  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    val key = 34175680811980L.toInt()
    val session = application.getControllerSessionOrNull()
    // With no controller session there is nobody to ask, so checkNotNull throws
    // IllegalStateException instead of returning false.
    checkNotNull(session) { decryptString(625990320 + 43664, -626121390 + 59329, key) + portNumber }
    val model = session.protocol.portForwardingModel
    // Sends the port number through the session protocol's askReverseForwardingConfirmation call
    // and suspends until the reply arrives.
    val isConfirmed = model.askReverseForwardingConfirmation.startSuspending(portNumber)
    logger.info(decryptString(625990320 + 43727, 625990320 + 65002, key) + portNumber +
                decryptString(625990320 + 43726, 625990320 + 58662, key) + isConfirmed)
    return isConfirmed
  }

  companion object {
    /**
     * Holds the packed form of each text, one slot per index, filled once by the initializer.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache of decoded texts, indexed like encryptedStrings; a null slot has not
     * been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed chunks of the two packed string tables.
    init {
      // Both tables together fill at most these 36 slots; the shared counter keeps the second
      // table's entries after the first's.
      val strings = arrayOfNulls<String>(36)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 6
      var index = -1
      var chunkKey = 25
      var secondTable = false
      while (true) {
        index++
        val chunk = data.substring(index, index + chunkLength).toCharArray()
        var position = 0
        do {
          // Each char is XORed with the table's chunkKey combined with chunkMask of its position
          // modulo 7, so the mask pattern repeats every seven chars.
          chunk[position] = (chunk[position].code xor (chunkKey xor chunkMask(position % 7))).toChar()
          position++
        }
        while (position < chunk.size)
        strings[count++] = String(chunk).intern()
        index += chunkLength
        // After a chunk, the char at the new index gives the next chunk's length; when the index
        // reaches the end of the data, the current table is finished.
        if (index < dataLength) {
          chunkLength = data[index].code
          continue
        }
        // The first table switches the loop to the second one with its own initial length and key;
        // finishing the second table ends the loop.
        if (secondTable) break
        data = ""
        dataLength = data.length
        chunkLength = 47
        index = -1
        chunkKey = 19
        secondTable = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(36)
    }

    private val logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

    /**
     * Gives the per-position mask for positions 0 to 6; position 6 falls to the else branch.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 127
      1 -> 45
      2 -> 19
      3 -> 81
      4 -> 8
      5 -> 11
      else -> 26
    }

    /**
     * A fixed table for inputs 0 to 254; decryptString passes a value masked to 0 to 255, so only
     * 255 reaches the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 208; 1 -> 84; 2 -> 59; 3 -> 153; 4 -> 200; 5 -> 219; 6 -> 18; 7 -> 189
      8 -> 79; 9 -> 152; 10 -> 240; 11 -> 107; 12 -> 221; 13 -> 206; 14 -> 187; 15 -> 45
      16 -> 244; 17 -> 252; 18 -> 31; 19 -> 39; 20 -> 48; 21 -> 161; 22 -> 43; 23 -> 131
      24 -> 66; 25 -> 233; 26 -> 122; 27 -> 220; 28 -> 154; 29 -> 160; 30 -> 158; 31 -> 143
      32 -> 111; 33 -> 96; 34 -> 58; 35 -> 70; 36 -> 226; 37 -> 105; 38 -> 253; 39 -> 182
      40 -> 246; 41 -> 53; 42 -> 50; 43 -> 217; 44 -> 238; 45 -> 223; 46 -> 186; 47 -> 74
      48 -> 150; 49 -> 222; 50 -> 251; 51 -> 20; 52 -> 106; 53 -> 108; 54 -> 188; 55 -> 14
      56 -> 193; 57 -> 67; 58 -> 63; 59 -> 40; 60 -> 229; 61 -> 100; 62 -> 156; 63 -> 116
      64 -> 72; 65 -> 33; 66 -> 93; 67 -> 102; 68 -> 26; 69 -> 180; 70 -> 176; 71 -> 34
      72 -> 172; 73 -> 197; 74 -> 71; 75 -> 157; 76 -> 232; 77 -> 127; 78 -> 17; 79 -> 12
      80 -> 137; 81 -> 215; 82 -> 8; 83 -> 174; 84 -> 91; 85 -> 25; 86 -> 243; 87 -> 123
      88 -> 247; 89 -> 228; 90 -> 55; 91 -> 147; 92 -> 36; 93 -> 13; 94 -> 99; 95 -> 120
      96 -> 224; 97 -> 242; 98 -> 225; 99 -> 103; 100 -> 184; 101 -> 194; 102 -> 41; 103 -> 162
      104 -> 87; 105 -> 95; 106 -> 227; 107 -> 173; 108 -> 164; 109 -> 195; 110 -> 213; 111 -> 207
      112 -> 234; 113 -> 62; 114 -> 138; 115 -> 112; 116 -> 24; 117 -> 73; 118 -> 118; 119 -> 86
      120 -> 245; 121 -> 175; 122 -> 146; 123 -> 135; 124 -> 16; 125 -> 119; 126 -> 15; 127 -> 204
      128 -> 139; 129 -> 82; 130 -> 121; 131 -> 210; 132 -> 28; 133 -> 77; 134 -> 6; 135 -> 181
      136 -> 83; 137 -> 151; 138 -> 230; 139 -> 149; 140 -> 124; 141 -> 110; 142 -> 167; 143 -> 68
      144 -> 254; 145 -> 109; 146 -> 38; 147 -> 90; 148 -> 168; 149 -> 126; 150 -> 117; 151 -> 185
      152 -> 141; 153 -> 231; 154 -> 35; 155 -> 104; 156 -> 236; 157 -> 178; 158 -> 163; 159 -> 142
      160 -> 69; 161 -> 171; 162 -> 198; 163 -> 85; 164 -> 239; 165 -> 11; 166 -> 132; 167 -> 94
      168 -> 202; 169 -> 23; 170 -> 216; 171 -> 211; 172 -> 10; 173 -> 42; 174 -> 145; 175 -> 170
      176 -> 183; 177 -> 22; 178 -> 169; 179 -> 80; 180 -> 166; 181 -> 46; 182 -> 30; 183 -> 205
      184 -> 7; 185 -> 27; 186 -> 140; 187 -> 64; 188 -> 98; 189 -> 125; 190 -> 128; 191 -> 196
      192 -> 209; 193 -> 52; 194 -> 76; 195 -> 249; 196 -> 248; 197 -> 148; 198 -> 203; 199 -> 101
      200 -> 114; 201 -> 1; 202 -> 130; 203 -> 65; 204 -> 4; 205 -> 57; 206 -> 5; 207 -> 51
      208 -> 155; 209 -> 54; 210 -> 250; 211 -> 129; 212 -> 60; 213 -> 21; 214 -> 37; 215 -> 92
      216 -> 2; 217 -> 32; 218 -> 237; 219 -> 115; 220 -> 214; 221 -> 61; 222 -> 165; 223 -> 97
      224 -> 75; 225 -> 19; 226 -> 113; 227 -> 81; 228 -> 199; 229 -> 3; 230 -> 179; 231 -> 190
      232 -> 78; 233 -> 136; 234 -> 177; 235 -> 9; 236 -> 134; 237 -> 201; 238 -> 29; 239 -> 56
      240 -> 191; 241 -> 44; 242 -> 241; 243 -> 88; 244 -> 218; 245 -> 235; 246 -> 49; 247 -> 159
      248 -> 212; 249 -> 133; 250 -> 144; 251 -> 47; 252 -> 0; 253 -> 255; 254 -> 192
      else -> 89
    }

    // Decodes an entry of the packed string table on first use and caches it.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // index, key and the constant are XORed and the result is cut to 16 bits to pick the slot,
      // so each call site's index and seed only make sense together with its method's key.
      val slot = (index xor key xor 0x1693) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first packed char, through substitution, gives an offset subtracted
        // from both starting keys.
        val offset = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
        // Subtraction may go negative, so 256 is added to keep the key in 0 to 255; for example, a
        // low byte of 4 and an offset of 10 give -6, then 250.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key starts from the second byte of seed XOR key, reduced by the same
        // offset and wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and mixed with the char just
            // produced, so each char depends on all earlier chars at the same parity; rotating 1
            // gives 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The decoded text is interned and stored, so later calls for the same slot skip decoding
        // and return the same instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
