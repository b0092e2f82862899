/*
 * StunConnector finds the address a datagram socket is seen under from outside by sending STUN
 * binding requests to servers and reading the mapped address from their replies.
 * maintainStunServerConnection starts one daemon thread per server that resends a fixed binding
 * request every pingDelay while the lifetime lives, and addStunPacketsHandler decodes that
 * server's replies and completes the returned future. getStunnedAddress runs this for every server
 * under one nested lifetime and returns the first reported address, or null on timeout or failure.
 * Terminating the nested lifetime then ends every thread and handler. Log texts come from a table
 * built in init and decoded lazily by decryptString, which caches each result.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.codeWithMe.model.ArgPacker
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.lifetime.isAlive
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.time.withTimeout
import org.ice4j.StunException
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack

internal object StunConnector {

  // Encrypted string table: packed segments of length-prefixed, XOR-masked chunks
  private val encryptedStrings: Array<String?> = arrayOfNulls(38)

  // Cache of already decrypted strings, indexed like encryptedStrings
  private val decryptedStrings: Array<String?> = arrayOfNulls(38)

  /**
   * Builds the table by walking packed strings: each chunk of chunkLength chars after position is
   * XORed per char with mask xor a salt cycling through seven values, then stored interned. The
   * char right after a chunk gives the next chunk's length. When the first segment is used up, it
   * switches once to a second segment with its own starting length and mask, and it stops after
   * that.
   */
  init {
    var count = 0
    var packed = ""
    var packedLength = packed.length
    var chunkLength = 8
    var position = -1
    var mask = 92
    var secondSegment = false
    while (true) {
      position++
      val chars = packed.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        val salt = when (index % 7) {
          0 -> 38
          1 -> 9
          2 -> 71
          3 -> 71
          4 -> 113
          5 -> 107
          else -> 86
        }
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
        index++
      } while (index < chars.size)
      // count only grows, so both segments together must yield no more than the 38 slots allocated
      // above.
      encryptedStrings[count++] = String(chars).intern()
      position += chunkLength
      if (position < packedLength) {
        chunkLength = packed[position].code
      }
      else if (!secondSegment) {
        packed = ""
        packedLength = packed.length
        chunkLength = 9
        position = -1
        secondSegment = true
      }
      else {
        break
      }
      mask = if (secondSegment) 18 else 92
    }
  }

  private val logger: Logger = Logger.getInstance(javaClass)

  /**
   * Used only to encode the binding request; the request is encoded once per connection thread.
   */
  private val stunStack = StunStack()

  /**
   * Creates a STUN binding and maintains it with pings
   */
  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress> {
    val obfuscationKey = 43911196285978L
    val result = CompletableFuture<InetSocketAddress>()
    val threadName = decryptString(-549325821, 549332250, obfuscationKey.toInt()) + socket.localAddress
    // The thread name carries the socket's local address, so threads for different sockets can be
    // told apart in logs and dumps.
    val stunThread = thread(isDaemon = true, name = threadName) {
      val pingKey = 95061581062351L
      try {
        logger.info(decryptString(1069877465, 1069901331, pingKey.toInt()) + stunTurnUrl)
        // The host is resolved once per thread. A resolution failure lands in the Throwable catch
        // below, is logged as an error, and leaves the result future incomplete.
        val stunServerAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
        // Checked after the possibly blocking resolve, so a lifetime ended meanwhile stops the
        // thread before any handler is registered or packet is sent.
        if (lifetime.isNotAlive) {
          logger.debug(threadName + decryptString(1069877470, 1069900238, pingKey.toInt()))
          return@thread
        }

        // The handler is registered before the first send, so no reply is missed. It fires on
        // every reply, but CompletableFuture.complete keeps only the first address; later pings
        // only keep the binding alive.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) { inetAddress ->
          result.complete(inetAddress)
        }
        // Built and encoded once, so every loop iteration sends identical bytes.
        val bindingRequestBytes = TurnRequestCreator.create(decryptString(1069877471, 1069896370, pingKey.toInt())) {
          MessageFactory.createBindingRequest().also {
            it.putAttribute(AttributeFactory.createChangeRequestAttribute())
          }
        }.encode(stunStack)
        // Thread.interrupted clears the flag as it reads it. The loop ends when the lifetime dies
        // or an interrupt is seen, checked once per pingDelay.
        while (lifetime.isAlive && !Thread.interrupted()) {
          if (logger.isTraceEnabled) {
            val protocolName = stunTurnUrl.protocol.name
            logger.trace(decryptString(1069877468, 1069885749, pingKey.toInt()) + protocolName +
                         decryptString(1069877469, 1069879913, pingKey.toInt()) + socket.localAddress +
                         decryptString(1069877442, 1069895828, pingKey.toInt()) + stunServerAddress)
          }
          // Send failures are logged at debug and the loop carries on, so one failed datagram does
          // not end the pinging.
          try {
            socket.send(bindingRequestBytes, stunServerAddress)
          }
          catch (e: Throwable) {
            val protocolName = stunTurnUrl.protocol.name
            logger.debug(decryptString(1069877443, -1069890474, pingKey.toInt()) + protocolName +
                         decryptString(1069877440, 1069899780, pingKey.toInt()) + socket.localAddress +
                         decryptString(1069877441, 1069881596, pingKey.toInt()) + stunServerAddress +
                         decryptString(1069877446, -1069888080, pingKey.toInt()) + e.message, e)
          }
          // An interrupt during this sleep raises InterruptedException, which the catch below logs
          // at trace only, as a normal stop.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (e: InterruptedException) {
        if (logger.isTraceEnabled) {
          logger.trace(threadName + decryptString(1069877447, 1069876494, pingKey.toInt()))
        }
      }
      catch (e: Throwable) {
        logger.error(threadName + decryptString(1069877444, 1069894313, pingKey.toInt()) + e.message, e)
      }
    }
    // Joins the thread when the lifetime ends. Because the loop rechecks isAlive, the thread
    // leaves within about one pingDelay after termination.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(stunThread)
    }
    return result
  }

  /**
   * Connects to a list of STUN servers.
   * @return The first successful address obtained from a STUN server.
   */
  suspend fun getStunnedAddress(
    lifetime: Lifetime,
    servers: List<StunTurnUrl>,
    socket: IDatagramSocketWrapper,
    timeout: Duration = Duration.ofSeconds(4),
  ): InetSocketAddress? {
    val obfuscationKey = 718899201667L
    val firstRespondedServerFuture = CompletableFuture<InetSocketAddress?>()
    // start time, read through a reflectively resolved method
    val startArguments = ArgPacker.packNone()
    val startTimeMethod = ArgPacker.resolveMethod(5118581434819286906L, obfuscationKey)
    // Start time from a no-argument method resolved through ArgPacker; it is subtracted from a
    // matching end reading to log how long the winning server took.
    val getStunnedAddressStartTime = try {
      startTimeMethod.invoke(null, *startArguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflective wrapper, so callers see the invoked method's own exception.
      throw e.targetException
    }

    // All per-server threads and packet handlers live on this nested lifetime, so the finally
    // block can stop them all together, whichever outcome occurred.
    val definition: LifetimeDefinition = lifetime.createNested()
    try {
      val nestedLifetime = definition.lifetime

      // Every server shares the same socket; each handler only receives packets from its own
      // server's address.
      val futures = servers.map { stunServer ->
        if (logger.isDebugEnabled) {
          logger.debug(decryptString(1639657112, 1639671729, obfuscationKey.toInt()) + stunServer, null)
        }
        val cf = maintainStunServerConnection(nestedLifetime, socket, stunServer)
        cf.whenComplete { stunnedAddress, throwable ->
          val completionKey = 87702937592905L
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(-294613939, -294588177, completionKey.toInt()) + stunnedAddress)
          }
          if (throwable != null) {
            logger.error(decryptString(-294613938, 294590777, completionKey.toInt()) + stunServer + "", throwable)
            return@whenComplete
          }
          // end time, read through a reflectively resolved method
          val endArguments = ArgPacker.packNone()
          val endTimeMethod = ArgPacker.resolveMethod(-1890784144508865104L, completionKey)
          val endTime = try {
            endTimeMethod.invoke(null, *endArguments) as Long
          }
          catch (e: InvocationTargetException) {
            throw e.targetException
          }
          logger.info(decryptString(-294613937, 294599895, completionKey.toInt()) + stunnedAddress +
                      decryptString(-294613944, 294597973, completionKey.toInt()) + stunServer +
                      decryptString(-294613943, 294601819, completionKey.toInt()) + (endTime - getStunnedAddressStartTime) +
                      decryptString(-294613942, 294600203, completionKey.toInt()))
          // complete is first-wins. Example: with servers A and B, if B replies first, B's address
          // is returned and A's later completion is ignored.
          firstRespondedServerFuture.complete(stunnedAddress)
        }
      }
      // allOf only completes once every future has. An empty servers list completes it at once
      // without a throwable, so nothing completes firstRespondedServerFuture and the call returns
      // null after the full timeout.
      val allOf = CompletableFuture.allOf(*futures.toTypedArray())
      allOf.whenComplete { _, throwable ->
        if (throwable != null) {
          firstRespondedServerFuture.complete(null)
        }
      }

      // wait for the first successful STUN address
      val stunnedAddress = try {
        // Waits at most timeout, default 4 seconds; on expiry withTimeout throws
        // TimeoutCancellationException, handled below by returning null.
        withTimeout(timeout, StunConnectorGetStunnedAddressStunnedAddressClosure2x1(firstRespondedServerFuture))
      }
      catch (e: TimeoutCancellationException) {
        logger.info(decryptString(1639657113, -1639657239, obfuscationKey.toInt()) + Formats.formatDuration(timeout))
        null
      }

      // Null here means either a timeout or a failure reported through allOf.
      if (stunnedAddress == null) {
        logger.info(decryptString(1639657110, 1639667651, obfuscationKey.toInt()) + servers)
      }

      return stunnedAddress
    }
    finally {
      // Runs on success too, so pinging to all servers stops as soon as an address is found or the
      // wait gives up.
      definition.terminate()
    }
  }

  /**
   * Adds a handler for incoming STUN packets.
   */
  private fun addStunPacketsHandler(
    lifetime: Lifetime,
    socketWrapper: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    handler: (InetSocketAddress) -> Unit,
  ) {
    // Captured by the packet closure: the first mapped address for this server is logged at info,
    // later ones at trace only.
    var loggedMappedAddress = false
    // The server host is resolved again here, and only packets from that address and port reach
    // this closure.
    socketWrapper.adviseOnSpecificAddressPackets(lifetime, InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)) { packetBytes ->
      val packetKey = 138151845582772L
      val message = try {
        Message.decode(packetBytes, 0, packetBytes.size)
      }
      catch (e: StunException) {
        // Undecodable packets are logged and dropped without calling the handler.
        logger.warn(decryptString(-72466551, -72482418, packetKey.toInt()), e)
        return@adviseOnSpecificAddressPackets
      }

      val mappedAddressFromMessage = message.getAttribute(Attribute.MAPPED_ADDRESS)

      // Prefers a MAPPED-ADDRESS attribute; if it is missing or of another type, it falls back to
      // TurnAttributeCollector.getMappedAddress.
      val mappedAddress =
        (mappedAddressFromMessage as? MappedAddressAttribute)
          ?.address ?: TurnAttributeCollector.getMappedAddress(message)
      // The !! throws NullPointerException when neither source yields an address, so the handler
      // is not called for that packet.
      val stunnedAddress = InetSocketAddress(mappedAddress!!.address, mappedAddress.port)
      if (!loggedMappedAddress) {
        val protocolName = stunTurnUrl.protocol.name
        logger.info(decryptString(-72466550, -72466117, packetKey.toInt()) + protocolName +
                    decryptString(-72466547, 72466850, packetKey.toInt()) + stunnedAddress)
        loggedMappedAddress = true
      }
      else if (logger.isTraceEnabled) {
        val protocolName = stunTurnUrl.protocol.name
        logger.trace(decryptString(-72466552, 72466556, packetKey.toInt()) + protocolName +
                     decryptString(-72466549, -72470160, packetKey.toInt()) + stunnedAddress)
      }
      handler(stunnedAddress)
    }
  }

  // Decrypts and caches an entry of the encrypted string table
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of id xor key xor 0x681d count; the result must land inside the
    // 38-entry table.
    val index = (id xor key xor 0x681d) and 0xffff
    // Each entry is decoded at most once; later calls return the cached interned string.
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The base value is picked by the low byte of the entry's first char and is subtracted from
      // both starting keys below.
      val base = when (chars[0].code and 0xff) {
        0 -> 131; 1 -> 88; 2 -> 7; 3 -> 220; 4 -> 40; 5 -> 240; 6 -> 231; 7 -> 9
        8 -> 179; 9 -> 82; 10 -> 135; 11 -> 120; 12 -> 22; 13 -> 96; 14 -> 156; 15 -> 210
        16 -> 84; 17 -> 229; 18 -> 87; 19 -> 164; 20 -> 52; 21 -> 201; 22 -> 16; 23 -> 213
        24 -> 58; 25 -> 146; 26 -> 241; 27 -> 248; 28 -> 236; 29 -> 24; 30 -> 75; 31 -> 177
        32 -> 93; 33 -> 125; 34 -> 104; 35 -> 149; 36 -> 166; 37 -> 230; 38 -> 90; 39 -> 108
        40 -> 71; 41 -> 136; 42 -> 187; 43 -> 27; 44 -> 153; 45 -> 183; 46 -> 132; 47 -> 77
        48 -> 223; 49 -> 21; 50 -> 44; 51 -> 74; 52 -> 189; 53 -> 180; 54 -> 133; 55 -> 222
        56 -> 121; 57 -> 80; 58 -> 145; 59 -> 192; 60 -> 200; 61 -> 14; 62 -> 167; 63 -> 57
        64 -> 91; 65 -> 99; 66 -> 239; 67 -> 83; 68 -> 254; 69 -> 47; 70 -> 249; 71 -> 26
        72 -> 31; 73 -> 118; 74 -> 81; 75 -> 150; 76 -> 198; 77 -> 204; 78 -> 3; 79 -> 168
        80 -> 202; 81 -> 251; 82 -> 163; 83 -> 106; 84 -> 10; 85 -> 165; 86 -> 43; 87 -> 72
        88 -> 100; 89 -> 113; 90 -> 137; 91 -> 110; 92 -> 6; 93 -> 184; 94 -> 154; 95 -> 0
        96 -> 2; 97 -> 56; 98 -> 124; 99 -> 178; 100 -> 221; 101 -> 97; 102 -> 33; 103 -> 212
        104 -> 13; 105 -> 50; 106 -> 196; 107 -> 238; 108 -> 37; 109 -> 159; 110 -> 224; 111 -> 85
        112 -> 152; 113 -> 225; 114 -> 216; 115 -> 107; 116 -> 105; 117 -> 190; 118 -> 182; 119 -> 155
        120 -> 29; 121 -> 46; 122 -> 36; 123 -> 250; 124 -> 32; 125 -> 95; 126 -> 60; 127 -> 235
        128 -> 20; 129 -> 51; 130 -> 1; 131 -> 48; 132 -> 86; 133 -> 203; 134 -> 215; 135 -> 199
        136 -> 4; 137 -> 28; 138 -> 181; 139 -> 98; 140 -> 5; 141 -> 242; 142 -> 206; 143 -> 112
        144 -> 170; 145 -> 126; 146 -> 139; 147 -> 252; 148 -> 147; 149 -> 143; 150 -> 130; 151 -> 23
        152 -> 218; 153 -> 94; 154 -> 128; 155 -> 53; 156 -> 194; 157 -> 161; 158 -> 115; 159 -> 141
        160 -> 62; 161 -> 255; 162 -> 116; 163 -> 67; 164 -> 151; 165 -> 243; 166 -> 160; 167 -> 15
        168 -> 211; 169 -> 59; 170 -> 65; 171 -> 66; 172 -> 34; 173 -> 109; 174 -> 123; 175 -> 30
        176 -> 45; 177 -> 185; 178 -> 142; 179 -> 219; 180 -> 122; 181 -> 253; 182 -> 69; 183 -> 68
        184 -> 38; 185 -> 103; 186 -> 227; 187 -> 214; 188 -> 174; 189 -> 173; 190 -> 162; 191 -> 175
        192 -> 25; 193 -> 207; 194 -> 117; 195 -> 186; 196 -> 49; 197 -> 138; 198 -> 176; 199 -> 246
        200 -> 169; 201 -> 39; 202 -> 42; 203 -> 197; 204 -> 245; 205 -> 234; 206 -> 55; 207 -> 11
        208 -> 111; 209 -> 73; 210 -> 19; 211 -> 247; 212 -> 18; 213 -> 228; 214 -> 129; 215 -> 127
        216 -> 209; 217 -> 134; 218 -> 70; 219 -> 78; 220 -> 233; 221 -> 79; 222 -> 76; 223 -> 61
        224 -> 158; 225 -> 157; 226 -> 140; 227 -> 41; 228 -> 217; 229 -> 237; 230 -> 114; 231 -> 148
        232 -> 208; 233 -> 188; 234 -> 17; 235 -> 64; 236 -> 244; 237 -> 193; 238 -> 89; 239 -> 35
        240 -> 205; 241 -> 232; 242 -> 191; 243 -> 12; 244 -> 144; 245 -> 195; 246 -> 171; 247 -> 172
        248 -> 101; 249 -> 63; 250 -> 102; 251 -> 226; 252 -> 119; 253 -> 8; 254 -> 92
        else -> 54
      }
      val mixed = seed xor key
      // Low byte of seed xor key minus base, wrapped into 0..255. Example: low byte 10 with base
      // 40 gives -30, plus 256 is 226.
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) {
        evenKey += 256
      }
      // The same computation on the second byte of seed xor key gives the key for odd positions.
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits (1 becomes 32) and XORed with the decoded char, so each char
      // depends on every earlier char of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
