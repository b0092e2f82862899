/*
 * Keeps a thin client's connection to its host up to date with a stream of connection settings.
 * observeConnectionInfo collects the settings on the IO dispatcher. Each new value cancels any
 * connect still running and takes a fresh transport lifetime from the session's lifetime, then
 * negotiates endpoints, runs a transport session, creates a connection and attaches it to the
 * session's shared ConnectionHandle before activating it. onWireStateChanged is called from
 * outside with wire states: it fails on Failed, records statistics on Closing or Reconnecting, and
 * signals reconnectEvents. Log texts are built from a string table that decrypt decodes on first
 * use and caches.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.core.Closing
import com.intellij.platform.split.connection.core.Connected
import com.intellij.platform.split.connection.core.ConnectionHandle
import com.intellij.platform.split.connection.core.Failed
import com.intellij.platform.split.connection.core.Idle
import com.intellij.platform.split.connection.core.Reconnecting
import com.intellij.platform.split.connection.core.WireState
import com.intellij.platform.split.connection.core.handshake.ConnectionClosed
import com.intellij.platform.split.connection.core.handshake.ConnectionFactory
import com.intellij.platform.split.connection.core.handshake.ConnectionReady
import com.intellij.platform.split.connection.core.transport.session.TransportSession
import com.intellij.platform.split.connection.setup.ConnectionKinds
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.errors.WireException
import com.jetbrains.thinclient.link.remDevLinkFlowType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.TimeSource

internal class ClientConnectionManager(private val session: ThinClientSession) {
  /**
   * Each next() call ends the previous transport lifetime before making a new one under the
   * session lifetime, so a new connect tears down the transport of the one before.
   */
  private val lifetimes: SequentialLifetimes = SequentialLifetimes(session.lifetime)
  private val connection: ConnectionHandle = session.connection
  private val connectionId = session.connection.connectionId
  private val clientId = session.connection.clientId
  private val connectionType = session.settings.type
  /**
   * With replay 1 and DROP_OLDEST, tryEmit never fails, and only the latest signal is kept for a
   * subscriber that arrives later.
   */
  private val reconnectEvents =
    MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  fun getSession(): ThinClientSession = session

  /**
   * Puts connectionId between two table strings ahead of the message so each line can be matched
   * to this connection, and passes cause on to the log.
   */
  private fun Logger.logInfo(message: String, cause: Throwable? = null) {
    // toInt keeps only the low 32 bits of the literal, and that value is the salt given to every
    // decrypt call in this method.
    val stringKey = 31642640845405L.toInt()
    logger.info(
      decrypt(1616794335, -1616777441, stringKey) + connectionId + decrypt(1616794332, -1616779014, stringKey) + message,
      cause
    )
  }

  /**
   * The return type is Nothing because the body ends only by cancellation or by an exception from
   * connecting.
   */
  suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing =
    withContext(Dispatchers.IO) {
      collectConnectionInfo(connectionInfoFlow)
      awaitCancellation()
    }

  /**
   * Idle returns without signalling. Failed throws WireException to the caller. Connected goes
   * straight to the signal, and Closing or Reconnecting are logged and reported first.
   */
  fun onWireStateChanged(wireState: WireState) {
    val stringKey = 71085635300397L.toInt()
    logger.info(decrypt(-368429920, 368428881, stringKey) + wireState)
    when (wireState) {
      Idle -> return
      is Failed -> throw WireException(wireState.reason)
      Connected -> Unit
      is Closing, Reconnecting -> {
        logger.logInfo(decrypt(-368429919, -368434565, stringKey) + wireState + decrypt(-368429890, -368426203, stringKey))
        // Reports the connection type and the current direct and UI-thread ping values as they are
        // when the state changes.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onConnectionFailed(
          connectionType,
          session.pingTracker.pingDirect.value,
          session.pingTracker.pingUiThread.value
        )
      }
    }
    // Reached for Connected, Closing and Reconnecting only.
    reconnectEvents.tryEmit(Unit)
  }

  private suspend fun collectConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>) {
    coroutineScope {
      // Stays false until the first connect returns. That first connect is never reported as a
      // reconnection, and each later one that completes is.
      var reconnecting = false
      // Each settings change starts a new transport on a fresh lifetime.
      connectionInfoFlow.collectLatest { connectionSettings ->
        val start = TimeSource.Monotonic.markNow()
        // collectLatest cancels this call if new settings arrive before it returns. The flag then
        // keeps its old value, and the next connect's time is measured from its own start. A
        // ConnectionException escapes collectLatest and coroutineScope and ends the observation.
        connect(lifetimes.next(), connectionSettings)
        if (reconnecting) {
          // Example: settings A connect with no report; when settings B arrive, the time from B's
          // mark until its connect returns, say 1.2 s, is reported as 1200 ms.
          reportReconnection(start.elapsedNow())
        }
        reconnecting = true
      }
    }
  }

  /**
   * Order matters: endpoints are bound before the transport runs, and the handle is attached, then
   * awaited, then activated. Only a ConnectionReady result reaches activate, because the other two
   * results throw.
   */
  private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
    val stringKey = 48076891441026L.toInt()
    val transportSession = TransportSession(transportLifetime)
    val connectionStarter = ConnectionNegotiator.negotiate(transportLifetime, connectionSettings, null)
    // The transport must be bound to the negotiated endpoints before run can produce a protocol
    // endpoint.
    transportSession.bind(connectionStarter.endpoints)
    logger.logInfo(decrypt(-972480766, 972463715, stringKey))
    // Suspends until the transport gives a protocol endpoint that lives within transportLifetime.
    val protocolEndpoint = transportSession.run(transportLifetime)
    logger.info(decrypt(-972480763, 972457985, stringKey) + connectionId + decrypt(-972480764, 972474576, stringKey) + protocolEndpoint.name)

    val connectionResult = ConnectionFactory.create(
      clientId,
      SessionHost.getInstance().codeWithMeSettings,
      protocolEndpoint
    )

    // The result is ConnectionClosed, ConnectionReady or null, and each of the three has a branch.
    when (connectionResult) {
      is ConnectionClosed -> {
        throw ConnectionException(connection.name + decrypt(-972480761, -972484953, stringKey))
      }
      is ConnectionReady -> {
        logger.info(connection.connectionId + decrypt(-972480762, -972465886, stringKey) + clientId.value)
        logger.logInfo(decrypt(-972480760, -972483810, stringKey) + protocolEndpoint.name)
        // Hands the protocol endpoint to the session's shared ConnectionHandle, so later
        // wire-state changes come from this transport.
        connection.attach(protocolEndpoint)
        logger.logInfo(decrypt(-972480757, -972468653, stringKey))
        // Suspends until the handle's wire state first differs from Idle, so activate never runs
        // while the wire is still Idle.
        connection.wireStates.nextValue { it != Idle }
      }
      null -> {
        // Closes the endpoint's channel before throwing, so a failed creation leaves no open
        // channel behind.
        protocolEndpoint.channel.close()
        throw ConnectionException(connection.name + decrypt(-972480759, -972481538, stringKey))
      }
    }

    connection.activate()
  }

  /**
   * Changes the elapsed Duration to whole milliseconds, dropping any fraction, and sends it along
   * with the origin, type, link flow type and current ping values.
   */
  private fun reportReconnection(reconnectionDuration: Duration) = session.pingTracker.let { pingTracker ->
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
      session.settings.connectionOrigin, true, connectionType,
      pingTracker.pingDirect.value, pingTracker.pingUiThread.value,
      reconnectionDuration.inWholeMilliseconds,
      ConnectionKinds.of(session.settings), remDevLinkFlowType,
    )
  }

  companion object {
    /**
     * Filled when the companion is first loaded, before any decrypt call reads from it.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Holds decoded results by index, so each entry is decoded at most once and later calls return
     * the cached string.
     */
    private val decryptedStrings = arrayOfNulls<String>(19)
    private val logger = Logger.getInstance(Companion::class.java)

    // Unpacks the obfuscated string table from its two packed parts.
    private fun decodeStringTable(): Array<String?> {
      val strings = arrayOfNulls<String>(19)
      var count = 0
      var packed = ""
      var segmentLength = 10
      var key = 99
      var position = -1
      var lastPart = false
      while (true) {
        position++
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        for (i in chars.indices) {
          val mask = when (i % 7) {
            0 -> 33
            1 -> 94
            2 -> 7
            3 -> 46
            4 -> 121
            5 -> 7
            else -> 84
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < packed.length) {
          segmentLength = packed[position].code
          continue
        }
        if (lastPart) return strings
        packed = ""
        segmentLength = 5
        key = 38
        position = -1
        lastPart = true
      }
    }

    // Decodes and caches one entry of the obfuscated string table.
    private fun decrypt(id: Int, key: Int, salt: Int): String {
      // Combines id, salt and a fixed value and keeps the low 16 bits as the table index. The
      // index must fall inside the 19 slots, or the array access throws.
      val index = (id xor salt xor 0x5883) and 0xffff
      decryptedStrings[index]?.let { return it }
      // The !! throws if the table slot is empty.
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first character's low byte picks a shift from a fixed table, and every byte not listed
      // there uses the else value.
      val shift = when (chars[0].code and 0xff) {
        0 -> 227; 1 -> 138; 2 -> 194; 3 -> 192; 4 -> 22; 5 -> 24; 6 -> 134; 7 -> 245; 8 -> 9; 9 -> 135
        10 -> 54; 11 -> 132; 12 -> 252; 13 -> 181; 14 -> 139; 15 -> 152; 16 -> 40; 17 -> 109; 18 -> 82; 19 -> 123
        20 -> 180; 21 -> 81; 22 -> 70; 23 -> 167; 24 -> 234; 25 -> 168; 26 -> 29; 27 -> 63; 28 -> 230; 29 -> 7
        30 -> 131; 31 -> 62; 32 -> 107; 33 -> 99; 34 -> 154; 35 -> 249; 36 -> 140; 37 -> 222; 38 -> 90; 39 -> 58
        40 -> 216; 41 -> 34; 42 -> 94; 43 -> 151; 44 -> 187; 45 -> 160; 46 -> 202; 47 -> 117; 48 -> 61; 49 -> 85
        50 -> 221; 51 -> 201; 52 -> 96; 53 -> 243; 54 -> 136; 55 -> 133; 56 -> 64; 57 -> 78; 58 -> 228; 59 -> 86
        60 -> 153; 61 -> 76; 62 -> 6; 63 -> 111; 64 -> 65; 65 -> 137; 66 -> 11; 67 -> 122; 68 -> 113; 69 -> 88
        70 -> 59; 71 -> 224; 72 -> 193; 73 -> 204; 74 -> 150; 75 -> 68; 76 -> 42; 77 -> 120; 78 -> 231; 79 -> 27
        80 -> 166; 81 -> 183; 82 -> 4; 83 -> 220; 84 -> 235; 85 -> 179; 86 -> 16; 87 -> 28; 88 -> 71; 89 -> 236
        90 -> 208; 91 -> 238; 92 -> 241; 93 -> 242; 94 -> 128; 95 -> 56; 96 -> 184; 97 -> 159; 98 -> 114; 99 -> 129
        100 -> 165; 101 -> 50; 102 -> 232; 103 -> 89; 104 -> 35; 105 -> 189; 106 -> 20; 107 -> 207; 108 -> 37; 109 -> 102
        110 -> 69; 111 -> 2; 112 -> 253; 113 -> 112; 114 -> 226; 115 -> 31; 116 -> 14; 117 -> 100; 118 -> 130; 119 -> 163
        120 -> 72; 121 -> 33; 122 -> 55; 123 -> 213; 124 -> 84; 125 -> 173; 126 -> 190; 127 -> 48; 128 -> 157; 129 -> 237
        130 -> 240; 131 -> 251; 132 -> 209; 133 -> 87; 134 -> 217; 135 -> 13; 136 -> 105; 137 -> 125; 138 -> 39; 139 -> 170
        140 -> 36; 141 -> 199; 142 -> 19; 143 -> 191; 144 -> 195; 145 -> 171; 146 -> 10; 147 -> 66; 148 -> 8; 149 -> 43
        150 -> 149; 151 -> 0; 152 -> 15; 153 -> 108; 154 -> 46; 155 -> 229; 156 -> 116; 157 -> 30; 158 -> 21; 159 -> 5
        160 -> 244; 161 -> 104; 162 -> 38; 163 -> 144; 164 -> 161; 165 -> 203; 166 -> 147; 167 -> 196; 168 -> 148; 169 -> 177
        170 -> 103; 171 -> 95; 172 -> 214; 173 -> 197; 174 -> 233; 175 -> 23; 176 -> 225; 177 -> 186; 178 -> 156; 179 -> 49
        180 -> 98; 181 -> 80; 182 -> 210; 183 -> 205; 184 -> 51; 185 -> 188; 186 -> 143; 187 -> 79; 188 -> 182; 189 -> 44
        190 -> 67; 191 -> 175; 192 -> 164; 193 -> 178; 194 -> 145; 195 -> 176; 196 -> 162; 197 -> 246; 198 -> 1; 199 -> 250
        200 -> 91; 201 -> 212; 202 -> 124; 203 -> 92; 204 -> 155; 205 -> 12; 206 -> 215; 207 -> 158; 208 -> 223; 209 -> 60
        210 -> 146; 211 -> 119; 212 -> 3; 213 -> 248; 214 -> 77; 215 -> 83; 216 -> 18; 217 -> 26; 218 -> 255; 219 -> 93
        220 -> 97; 221 -> 53; 222 -> 101; 223 -> 247; 224 -> 127; 225 -> 41; 226 -> 211; 227 -> 57; 228 -> 172; 229 -> 219
        230 -> 32; 231 -> 121; 232 -> 239; 233 -> 115; 234 -> 75; 235 -> 74; 236 -> 206; 237 -> 106; 238 -> 45; 239 -> 200
        240 -> 110; 241 -> 169; 242 -> 25; 243 -> 198; 244 -> 141; 245 -> 254; 246 -> 52; 247 -> 118; 248 -> 218; 249 -> 73
        250 -> 185; 251 -> 174; 252 -> 47; 253 -> 126; 254 -> 142
        else -> 17
      }
      // The low byte of key xor salt starts the even-position key and the next byte starts the
      // odd-position key. Each has the shift subtracted and wraps into 0..255, so a byte of 10
      // with a shift of 30 gives -20 + 256 = 236.
      val mixed = key xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions each have their own key. After each character, its key is rotated
      // right by 3 within 8 bits and xored with the decoded character, so every output character
      // depends on the ones before it at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning makes repeated log prefixes share one String instance, and the result is cached
      // under its index for later calls.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
