/*
 * Runs a local SSH agent endpoint on a daemon thread and answers each request by asking a remote
 * agent connection. The thread opens the IPC channel, signals start() through a deferred, then
 * accepts clients one at a time. For each client it reads length-prefixed frames and answers each
 * with one frame. Extension requests are refused, identity requests are answered with the remote
 * key list, and sign requests are answered with the remote signature. Closing the IPC, ending the
 * lifetime or the service being disabled ends the loop, after which the channel is closed and
 * cleaned up. Log texts come from a lazily built string table in the companion object.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshKeyIdentity
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread

/**
 * Owns one IPC endpoint and one forwarding thread, and forwards requests to sshRemoteAgentProxy.
 * ipcKeyToReuse is only a preferred key, which ipcKey may replace.
 */
internal class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?,
) {
  /**
   * Registered at construction, so ending the lifetime closes the IPC even if start() was never
   * called. Failures while closing are logged, not thrown, so they don't break the rest of the
   * termination.
   */
  init {
    lifetime.onTermination { runCatching { close() }.getOrLogException(logger) }
  }

  /**
   * The given key is kept only when the service is not disabled, a key was given, and the factory
   * reports no existing endpoint under it. Otherwise a fresh key is generated. Being lazy, the
   * choice is made on first access and then stays fixed.
   */
  val ipcKey: String by lazy {
    if (!SshAgentIpcService.isDisabled() && ipcKeyToReuse != null && !ipcFactory.exists(ipcKeyToReuse)) ipcKeyToReuse
    else ipcFactory.generateKey()
  }
  /**
   * Created from ipcKey on first use, whether that is the forwarding thread opening it or close()
   * being called.
   */
  private val agentIpc: SshAgentIpc by lazy { ipcFactory.create(ipcKey) }
  /**
   * Completed by the forwarding thread once the IPC is open, or completed with the error if
   * opening fails. start() waits on it.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  /**
   * Built with start = false, so nothing runs until start(). As a daemon it does not keep the JVM
   * alive. With a negative priority and a null class loader, Kotlin's thread() leaves both at
   * their defaults.
   */
  private val forwardingThread: Thread = thread(
    start = false,
    isDaemon = true,
    contextClassLoader = null,
    name = decodeString(634509870 + 15860, 634509870 + 17382, 31757622712599L.toInt()),
    priority = -1,
    block = {
      try {
        // Any throwable that escapes forwarding is logged here instead of ending the thread with
        // an uncaught exception.
        startForwarding()
      }
      catch (th: Throwable) {
        logger.error(decodeString(-1783789800, 1783782925, 51928665785904L.toInt()), th)
      }
    }
)

  /**
   * Opens the IPC, releases start(), then serves connections until a stop condition holds. The
   * finally block always closes and cleans up the IPC, whether the loop ended normally or opening
   * failed.
   */
  private fun startForwarding() {
    val stringKey = 16948936022534L.toInt()
    // Read once before the loop. If it is true, the loop exits before the first accept, but only
    // after the IPC was opened and agentStarted completed.
    val disabled = SshAgentIpcService.isDisabled()

    try {
      try {
        agentIpc.open()
        // Done before the loop, so a waiting start() returns as soon as clients can connect.
        agentStarted.complete(Unit)
        logger.info(decodeString(995083440 - 10622, -995083440 - 12883, stringKey))

        // Each of the three conditions is checked before every accept, so a state change takes
        // effect only between connections.
        while (true) {
          if (!lifetime.isAlive) break
          if (disabled) break
          if (!agentIpc.isOpen()) break

          try {
          // One client is served at a time. use closes that client's streams when processing ends,
          // whatever the outcome.
          agentIpc.accept().use { streams ->

            logger.info(decodeString(995083440 - 10619, -995083440 + 9307, stringKey))
            // A ClosedChannelException means the endpoint itself is gone, so it is rethrown to
            // leave the loop. Any other failure ends only this client, and the loop then waits for
            // the next one.
            try {
              processAcceptedIPC(streams)
            }
            catch (th: ClosedChannelException) {
              // break the loop
              throw th
            }
            catch (th: Throwable) {
              logger.error(decodeString(995083440 - 10620, 995083440 - 1991, stringKey), th)
              // continue waiting for the another connection
            }
          }
          } catch (th: ClosedChannelException) {
            // The endpoint was closed, for example by close() on lifetime termination. The key and
            // reason are logged and the loop stops.
            logger.info(decodeString(995083440 - 10617, 995083440 - 11196, stringKey) + agentIpc.key +
                        decodeString(995083440 - 10618, -995083440 - 3636, stringKey) + th.message)
            break
          }
        }
      }
      catch (th: IOException) {
        // If agentStarted was already completed after a successful open, completeExceptionally has
        // no effect. Only a failure before that point reaches start().
        agentStarted.completeExceptionally(th)
        logger.error(decodeString(995083440 - 10614, 995083440 + 13331, stringKey), th)
      }
      catch (th: Throwable) {
        agentStarted.completeExceptionally(th)
        logger.error(decodeString(995083440 - 10610, 995083440 - 9893, stringKey), th)
      }
    } finally {
      try {
        agentIpc.close()
      } catch (th: IOException) {
        logger.error(decodeString(995083440 - 10611, -995083440 - 7015, stringKey), th)
      }
      // Cleanup is attempted even if close failed. Its failure is only a warning.
      logger.trace(decodeString(995083440 - 10612, 995083440 - 9453, stringKey) + agentIpc.key)
      try {
        agentIpc.cleanup()
      }
      catch (th: Throwable) {
        logger.warn(decodeString(995083440 - 10609, 995083440 + 11370, stringKey) + th.message)
      }
    }
  }

  /**
   * Reads frames until the client disconnects. Each frame is a 4-byte big-endian length followed
   * by that many bytes, and each is handled in its own byte-array stream. For example, the bytes
   * 00 00 00 05 followed by 5 more bytes give one 5-byte message.
   */
  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    val stringKey = 119311989199356L.toInt()
    DataInputStream(streams.inputStream).use { incomingMessageStream ->
      val enabled = SshAgentIpcService.isEnabled()
      DataOutputStream(streams.outputStream).use { outgoingMessageStream ->
        try {
          while (true) {
            // When the client closes between frames, this throws EOFException, which is the normal
            // end of a connection.
            val incomingMessageLength = incomingMessageStream.readInt()
            if (logger.isTraceEnabled && enabled) {
              logger.trace(decodeString(2092663620 + 19863, -2092663620 - 24814, stringKey) + incomingMessageLength)
            }
            // readNBytes can return fewer bytes at the end of the stream. The short message then
            // usually fails with EOFException while being parsed. A negative length throws inside
            // readNBytes and is logged by the generic catch.
            val incomingMessageBytes = incomingMessageStream.readNBytes(incomingMessageLength)
            DataInputStream(ByteArrayInputStream(incomingMessageBytes)).use { messageStream ->
              processIncomingMessage(messageStream, outgoingMessageStream)
            }
          }
        }
        catch (th: EOFException) {
          logger.info(decodeString(2092663620 + 19862, 2092663620 + 26992, stringKey))
        }
        catch (th: ClosedChannelException) {
          // Rethrown so the accept loop in startForwarding sees the closed endpoint and stops.
          logger.info(decodeString(2092663620 + 19861, -2092663620 - 31194, stringKey))
          throw th
        }
        catch (th: Throwable) {
          logger.error(decodeString(2092663620 + 19860, 2092663620 + 28669, stringKey), th)
        }
      }
    }
  }

  /**
   * Parses one message whose first byte is the request type. It writes the reply into a buffer
   * first, so its length is known, and then sends it as one length-prefixed frame on
   * dataOutputStream.
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val stringKey = 43900325398138L.toInt()
    val enabled = SshAgentIpcService.isEnabled()
    val messageType = incomingMessageStream.readByte()
    val answerArray = ByteArrayOutputStream()
    val answerWrapper = DataOutputStream(answerArray)

    if (messageType == SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value) {
      if (enabled && logger.isTraceEnabled) {
        logger.trace(decodeString(1464665945, 1464707250 - 29274, stringKey))
      }
      // Read with readUTF, a 2-byte length followed by modified UTF-8, only so it can be logged.
      // Every extension request gets a failure reply.
      val extensionType = incomingMessageStream.readUTF()
      if (enabled && logger.isTraceEnabled) {
        logger.trace(decodeString(1464665944, 1464707250 - 21118, stringKey) + extensionType)
      }
      answerWrapper.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
    }
    else if (messageType == SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value) {
      if (enabled && logger.isTraceEnabled) {
        logger.trace(decodeString(1464665947, -1464664416, stringKey))
      }
      // If the remote query fails, the reply is a valid identities answer with zero keys, not an
      // error.
      val keys: List<SshKeyIdentity> = try {
        sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.getRequesterProcessInfo()))
      } catch (e: Throwable) {
        logger.warn(decodeString(1464665946, 1464707250 - 32207, stringKey), e)
        emptyList()
      }
      if (enabled && logger.isTraceEnabled) {
        logger.trace(decodeString(1464665941, -1464707250 + 14218, stringKey))
      }
      // Reply layout: type byte, key count, then for each key its length-prefixed blob and its
      // length-prefixed comment. For one key with a 51-byte blob and a 10-byte comment, the body
      // is 1+4+4+51+4+10 = 74 bytes, sent after a length of 74.
      answerWrapper.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
      answerWrapper.writeInt(keys.size)
      keys.forEach { key: SshKeyIdentity ->
        val (keyData: ByteArray, keyComment: ByteArray) = key
        answerWrapper.writeInt(keyData.size)
        answerWrapper.write(keyData)
        answerWrapper.writeInt(keyComment.size)
        answerWrapper.write(keyComment)
      }
    }
    else if (messageType == SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value) {
      if (enabled && logger.isTraceEnabled) {
        logger.trace(decodeString(1464665940, 1464707250 - 25118, stringKey))
      }
      // The request body is a length-prefixed key blob, a length-prefixed data block and a 4-byte
      // flags word, read in that order.
      val keyLength = incomingMessageStream.readInt()
      val keyData = incomingMessageStream.readNBytes(keyLength)
      val dataSize = incomingMessageStream.readInt()
      val data = incomingMessageStream.readNBytes(dataSize)
      val flags = incomingMessageStream.readInt()
      // toUInt keeps the flag bits unchanged. Unlike the identities call, this call is not
      // wrapped, so an exception ends the whole client connection with no reply.
      val sshSignResult: SignRequestResult = sshRemoteAgentProxy.sign(
        SignRequestArg(
          keyData,
          data,
          flags.toUInt(),
          agentIpc.getRequesterProcessInfo(),
          null))
      if (enabled && logger.isTraceEnabled) {
        logger.trace(decodeString(1464665943, 1464669486, stringKey))
      }
      when (sshSignResult) {
        is SuccessSignRequestResult -> {
          if (enabled && logger.isTraceEnabled) {
            logger.trace(decodeString(1464665942, 1464707250 - 21987, stringKey))
          }
          // Reply layout: response type byte, then the length-prefixed signature bytes.
          answerWrapper.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
          answerWrapper.writeInt(sshSignResult.signature.size)
          answerWrapper.write(sshSignResult.signature)
        }

        is FailureSignRequestResult -> {
          if (enabled && logger.isTraceEnabled) {
            logger.trace(decodeString(1464665937, 1464707250 - 14896, stringKey))
          }
          answerWrapper.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
        }
      }
    }
    else {
      // Unlike the other branches, this trace does not depend on the service being enabled.
      // Unknown types get an empty body, which is sent as a frame of length 0.
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1464665936, -1464670304, stringKey) + messageType)
      }
    }
    val answer = answerArray.toByteArray()
    dataOutputStream.writeInt(answer.size)
    dataOutputStream.write(answer)
  }

  /**
   * Starts the forwarding thread. When the service is enabled, it suspends until the IPC is open
   * and rethrows any error from opening it.
   */
  suspend fun start() {
    val stringKey = 65737859291375L.toInt()
    val enabled = SshAgentIpcService.isEnabled()

    // When enabled, this requires that the thread is not yet running, so start() can succeed only
    // once.
    require(if (enabled) !forwardingThread.isAlive else forwardingThread.isAlive) {
      decodeString(-910150080 + 9094, -910150080 + 7228, stringKey)
    }

    forwardingThread.start()
    if (enabled) {
      agentStarted.await()
    }
  }

  fun waitFor(timeoutMs: Long) {
    // Thread.join semantics apply: a timeout of 0 waits until the thread ends, and an expired
    // timeout returns silently.
    forwardingThread.join(timeoutMs)
  }

  val sshAgentIpc: SshAgentIpc
    @TestOnly
    get() = agentIpc

  fun isAlive() = forwardingThread.isAlive

  @Throws(IOException::class)
  fun close() {
    agentIpc.close()
  }

  companion object {
    // Encoded string table: two blobs of length-prefixed chunks, each chunk masked per character
    private val encodedStrings: Array<String?> = run {
      // Holds as many slots as decodedStrings. Chunks are read in turn from the current blob, and
      // the length of each next chunk is taken from the character that follows the previous one.
      val strings = arrayOfNulls<String>(34)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 8
      var position = -1
      var mask = 113
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val roundKey = when (index % 7) {
            0 -> 103; 1 -> 112; 2 -> 33; 3 -> 32; 4 -> 17; 5 -> 11; else -> 12
          }
          // The XOR key for a character combines the blob's mask with a key that cycles every 7
          // positions.
          chars[index] = (chars[index].code xor (mask xor roundKey)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // After the first blob runs out, the loop switches once to the second blob, with a new
        // starting chunk length and mask, and stops when that one is exhausted too.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 16
        position = -1
        mask = 7
        secondBlob = true
      }
      strings
    }

    /**
     * Cache indexed like encodedStrings. Each slot is filled on first use by decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(34)

    private val logger = run { Logger.getInstance(SshAgentForwarder::class.java) }

    /**
     * Picked once when the class loads: Unix domain sockets on Unix, named pipes on Windows. On
     * any other system, class initialisation fails with IllegalStateException.
     */
    val ipcFactory: SshAgentIpcFactory =
      if (SystemInfoRt.isUnix) UnixDomainSocketAgentIpcFactory()
      else if (SystemInfoRt.isWindows) WindowsNamedPipeSshAgentIpcFactory()
      else throw IllegalStateException(decodeString(-778741218, 778759110, 97108431821576L.toInt()))

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The index is the low 16 bits of id xor key xor 0x137. It must fall within the table's 34
      // slots, or the array access throws.
      val index = (id xor key xor 0x137) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The offset is looked up from the low byte of the entry's first character.
        val offset = when (chars[0].code and 0xff) {
          0 -> 57; 1 -> 200; 2 -> 217; 3 -> 148; 4 -> 143; 5 -> 41; 6 -> 207; 7 -> 243
          8 -> 176; 9 -> 114; 10 -> 179; 11 -> 142; 12 -> 60; 13 -> 195; 14 -> 226; 15 -> 190
          16 -> 105; 17 -> 234; 18 -> 85; 19 -> 228; 20 -> 67; 21 -> 236; 22 -> 141; 23 -> 115
          24 -> 107; 25 -> 92; 26 -> 137; 27 -> 162; 28 -> 64; 29 -> 110; 30 -> 95; 31 -> 241
          32 -> 250; 33 -> 109; 34 -> 128; 35 -> 193; 36 -> 248; 37 -> 71; 38 -> 4; 39 -> 197
          40 -> 39; 41 -> 87; 42 -> 119; 43 -> 5; 44 -> 153; 45 -> 49; 46 -> 25; 47 -> 84
          48 -> 7; 49 -> 231; 50 -> 212; 51 -> 120; 52 -> 138; 53 -> 98; 54 -> 88; 55 -> 222
          56 -> 112; 57 -> 233; 58 -> 10; 59 -> 175; 60 -> 223; 61 -> 230; 62 -> 111; 63 -> 6
          64 -> 174; 65 -> 15; 66 -> 146; 67 -> 136; 68 -> 215; 69 -> 29; 70 -> 157; 71 -> 186
          72 -> 201; 73 -> 13; 74 -> 44; 75 -> 104; 76 -> 70; 77 -> 238; 78 -> 242; 79 -> 221
          80 -> 214; 81 -> 173; 82 -> 16; 83 -> 164; 84 -> 253; 85 -> 194; 86 -> 113; 87 -> 184
          88 -> 76; 89 -> 163; 90 -> 1; 91 -> 101; 92 -> 135; 93 -> 177; 94 -> 182; 95 -> 35
          96 -> 34; 97 -> 210; 98 -> 185; 99 -> 46; 100 -> 187; 101 -> 45; 102 -> 235; 103 -> 144
          104 -> 133; 105 -> 216; 106 -> 127; 107 -> 229; 108 -> 38; 109 -> 32; 110 -> 18; 111 -> 55
          112 -> 218; 113 -> 96; 114 -> 54; 115 -> 225; 116 -> 59; 117 -> 213; 118 -> 73; 119 -> 66
          120 -> 52; 121 -> 80; 122 -> 121; 123 -> 132; 124 -> 161; 125 -> 155; 126 -> 198; 127 -> 47
          128 -> 219; 129 -> 167; 130 -> 108; 131 -> 72; 132 -> 97; 133 -> 199; 134 -> 31; 135 -> 36
          136 -> 202; 137 -> 227; 138 -> 150; 139 -> 51; 140 -> 192; 141 -> 79; 142 -> 69; 143 -> 82
          144 -> 224; 145 -> 134; 146 -> 244; 147 -> 94; 148 -> 27; 149 -> 196; 150 -> 106; 151 -> 181
          152 -> 149; 153 -> 19; 154 -> 23; 155 -> 65; 156 -> 204; 157 -> 53; 158 -> 62; 159 -> 12
          160 -> 93; 161 -> 90; 162 -> 125; 163 -> 251; 164 -> 139; 165 -> 189; 166 -> 169; 167 -> 130
          168 -> 83; 169 -> 116; 170 -> 158; 171 -> 166; 172 -> 180; 173 -> 183; 174 -> 165; 175 -> 252
          176 -> 63; 177 -> 206; 178 -> 33; 179 -> 254; 180 -> 22; 181 -> 247; 182 -> 74; 183 -> 8
          184 -> 152; 185 -> 118; 186 -> 159; 187 -> 154; 188 -> 100; 189 -> 89; 190 -> 91; 191 -> 103
          192 -> 0; 193 -> 21; 194 -> 37; 195 -> 126; 196 -> 151; 197 -> 255; 198 -> 156; 199 -> 81
          200 -> 122; 201 -> 42; 202 -> 20; 203 -> 48; 204 -> 124; 205 -> 188; 206 -> 56; 207 -> 172
          208 -> 58; 209 -> 131; 210 -> 220; 211 -> 123; 212 -> 140; 213 -> 26; 214 -> 68; 215 -> 28
          216 -> 30; 217 -> 2; 218 -> 203; 219 -> 168; 220 -> 145; 221 -> 9; 222 -> 75; 223 -> 205
          224 -> 43; 225 -> 170; 226 -> 239; 227 -> 245; 228 -> 86; 229 -> 249; 230 -> 102; 231 -> 77
          232 -> 160; 233 -> 17; 234 -> 61; 235 -> 208; 236 -> 24; 237 -> 78; 238 -> 50; 239 -> 147
          240 -> 232; 241 -> 246; 242 -> 171; 243 -> 240; 244 -> 11; 245 -> 191; 246 -> 3; 247 -> 211
          248 -> 99; 249 -> 129; 250 -> 14; 251 -> 178; 252 -> 117; 253 -> 209; 254 -> 40
          else -> 237
        }
        // Two masks are derived from the low two bytes of seed xor key, each reduced by the offset
        // and wrapped into 0..255.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) evenMask += 256
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) oddMask += 256
        // Even and odd positions use separate masks. After each character, its mask is rotated
        // right by 3 bits within a byte and XORed with the decoded character, so each output
        // character depends on the ones before it at the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
