/*
 * Runs once at project startup to point the Code With Me lobby connection at a port and server
 * taken from system properties, and optionally to write the resolved lobby URL to a file. It does
 * nothing unless Code With Me is available, and it runs only for the first project to start in the
 * application. Every text it uses comes from a lookup table that the companion's init block fills
 * and decryptString resolves and caches. The shared atomic flag and the running flag live in the
 * companion, so all instances see the same state.
 */
package com.intellij.cwm.startup

import com.intellij.cwm.license.LobbyConnector
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.exists
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

class LobbyUrlProjectActivity : ProjectActivity {
  /**
   * Reads three system properties by key: an integer port, a server string and an output path. Any
   * Throwable raised along the way, including failed check and error calls and timeouts, ends in
   * the catch block and is logged rather than propagated.
   */
  override suspend fun execute(project: Project) {
    // Truncated to its low 32 bits, this value is the salt for every table lookup inside execute.
    val salt = 61199659339292L.toInt()
    try {
      if (!CodeWithMeAvailabilityService.isAvailable()) return
      // getAndSet lets only the first caller in the whole application continue, because
      // initialized is shared through the companion.
      if (initialized.getAndSet(true)) return

      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)

      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      // A missing or non-numeric property gives null here, so no lobby port is set.
      val portNumber = System.getProperty(decryptString(-670337993, 670358528, salt))?.toIntOrNull()
      val server = System.getProperty(decryptString(-670337994, 670336118, salt))
      val outFilePath = System.getProperty(decryptString(-670337995, -670362728, salt))?.let(Path::of)?.toAbsolutePath()

      // Setting both the port and the output path fails this check, and the failure is caught and
      // logged below.
      check(portNumber == null || outFilePath == null) {
        decryptString(-670337996, -670351561, salt)
      }

      if (portNumber != null) {
        LOGGER.info(decryptString(-670337997, 670363067, salt) + portNumber + decryptString(-670337998, -670337811, salt) + server)

        // If the server property is missing, a fixed string from the table is used as the server.
        LobbyConnector.getInstance(project).setLobbyURL(server ?: decryptString(-670337999, 670335179, salt), portNumber)
      }

      if (outFilePath == null) return

      LOGGER.info(decryptString(-670338000, -670365729, salt) + outFilePath)

      // An existing output file is moved to a temporary file in the same directory and then
      // deleted before the new content is written.
      if (outFilePath.exists()) {
        LOGGER.info(outFilePath.toString() + decryptString(-670337985, -670355696, salt))
        val tmpOutFilePath = Files.createTempFile(outFilePath.parent, "", decryptString(-670337986, 670339081, salt)).toAbsolutePath()
        Files.move(outFilePath, tmpOutFilePath)
        LOGGER.info(decryptString(-670337989, 670363663, salt) + outFilePath + decryptString(-670337990, 670345472, salt) + tmpOutFilePath)
        Files.delete(tmpOutFilePath)
        LOGGER.info(decryptString(-670337991, -670338694, salt) + tmpOutFilePath)
      }

      val codeWithMeSettings = ApplicationManager.getApplication().service<CodeWithMeSystemSettings>()

      // first suspends until the settings flow emits a configuration other than Loading. Only a
      // Public configuration writes the file; Disabled and Enterprise raise errors.
      when (val serverConfiguration = codeWithMeSettings.currentConfig.first { it !is LobbyServerConfiguration.Loading }) {
        LobbyServerConfiguration.Loading -> error(decryptString(-670338002, -670362637, salt))
        LobbyServerConfiguration.Disabled -> error(decryptString(-670338011, 670361891, salt))
        is LobbyServerConfiguration.Public -> {
          // An editable URL equal to the default is logged as an error and replaced in the stored
          // settings. serverURL below is still read from the configuration that was captured
          // above.
          if (serverConfiguration.url.isEditable &&
              serverConfiguration.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
            LOGGER.error(decryptString(-670338013, -670358475, salt))
            ApplicationManager.getApplication().service<CodeWithMeSystemSettings>()
              .setLobbyUrlToPropertiesComponent(URL(decryptString(-670338001, 670360795, salt)))
          }

          val serverURL = serverConfiguration.url.serverURL

          LOGGER.info(decryptString(-670338003, -670362012, salt) + serverURL)

          // Blocks for at most one minute. A timeout throws and is handled by the outer catch.
          val lobbyUrl = LobbyConnector.getInstance(project).getServerInfo().toCompletableFuture().get(1, TimeUnit.MINUTES)

          LOGGER.info(decryptString(-670338004, -670358343, salt) + lobbyUrl + decryptString(-670338005, 670361493, salt) + outFilePath)

          // Overwrites the file with the URL's text.
          outFilePath.writeText(lobbyUrl.toString())
          LOGGER.info(decryptString(-670338007, 670341968, salt) + lobbyUrl + decryptString(-670338008, 670345139, salt) + outFilePath)
        }
        is LobbyServerConfiguration.Enterprise -> error(decryptString(-670338012, -670343028, salt))
      }
    }
    catch (e: Throwable) {
      thisLogger().error(decryptString(-670338025, 670348780, salt) + e.message, e)
    }
  }

  companion object {
    /**
     * Indexed by the low byte (0 to 255) of a table entry's first character to get the offset used
     * by decryptString.
     */
    private val SWITCH_TABLE = intArrayOf(
      96, 8, 95, 26, 1, 231, 82, 146, 38, 173, 138, 245, 102, 202, 97, 18, 127, 27, 251, 30, 210, 246, 163, 19, 187, 237, 4, 98,
      70, 149, 99, 239, 166, 160, 59, 122, 211, 222, 131, 3, 177, 119, 235, 116, 123, 86, 139, 31, 6, 181, 125, 10, 0, 51, 212, 124,
      189, 159, 183, 107, 130, 114, 185, 208, 230, 17, 80, 121, 233, 105, 72, 140, 42, 157, 158, 238, 252, 91, 223, 141, 12, 243, 52,
      191, 145, 152, 54, 113, 24, 219, 68, 180, 7, 81, 9, 206, 162, 196, 75, 201, 129, 104, 190, 69, 171, 215, 41, 198, 60, 39, 236,
      62, 143, 55, 35, 101, 34, 115, 89, 83, 74, 195, 33, 200, 168, 45, 199, 128, 37, 63, 79, 132, 184, 5, 53, 164, 188, 78, 175,
      112, 218, 61, 43, 47, 44, 154, 117, 110, 253, 203, 197, 85, 207, 77, 153, 205, 227, 214, 76, 90, 186, 100, 156, 137, 193, 88,
      148, 192, 150, 13, 254, 217, 120, 226, 111, 11, 255, 174, 65, 14, 244, 135, 134, 228, 194, 93, 133, 248, 23, 224, 67, 58, 32,
      64, 56, 28, 240, 147, 249, 40, 182, 209, 109, 118, 250, 178, 213, 142, 172, 108, 15, 169, 94, 106, 103, 84, 71, 216, 50, 165,
      2, 144, 204, 247, 176, 220, 29, 170, 161, 48, 92, 20, 66, 49, 155, 232, 179, 167, 46, 229, 241, 136, 242, 151, 36, 221, 25, 16,
      225, 73, 234, 22, 21, 126, 57, 87
    )
    /**
     * Seven values, cycled by charIndex % 7 while the init block decodes each segment.
     */
    private val STRING_KEYS = intArrayOf(46, 25, 42, 18, 26, 101, 53)
    /**
     * A plain var with no synchronization, read and written through setRunning, isRunning and
     * isStopped.
     */
    private var running = false

    init {
      running = false
    }

    /**
     * Holds 38 raw entries, with cache as a parallel array of resolved texts filled on demand.
     */
    private val strings: Array<String?>
    private val cache: Array<String?>
    @JvmField
    val CONFIG_NAME: String
    @JvmField
    val SETTINGS_KEY: String
    private val PLUGIN_ID: String

    /**
     * Each segment is XORed character by character with mask xor STRING_KEYS[i % 7]. The character
     * after it gives the next segment's length. When a blob runs out, the loop switches once to a
     * second blob with a new length and mask, then stops. The three named fields are resolved
     * last, so strings and cache must already be assigned at that point.
     */
    init {
      val seed = 108552190574369L
      val decoded = arrayOfNulls<String>(38)
      var count = 0
      // Each blob is a run of segments, each preceded by its length character; the first length is implicit.
      var blob = ""
      var segmentLength = '+'.code
      var mask = 24
      var lastBlob = false
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var charIndex = 0
        do {
          chars[charIndex] = (chars[charIndex].code xor (mask xor STRING_KEYS[charIndex % 7])).toChar()
          charIndex++
        } while (charIndex < chars.size)
        decoded[count++] = String(chars).intern()
        position += segmentLength
        if (position < blob.length) {
          segmentLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        segmentLength = '\u001c'.code
        mask = 12
        lastBlob = true
        position = -1
      }
      strings = decoded
      cache = arrayOfNulls(38)
      CONFIG_NAME = decryptString(-1187134167, 1187136106, seed.toInt())
      SETTINGS_KEY = decryptString(-1187134162, 1187141610, seed.toInt())
      PLUGIN_ID = decryptString(-1187134161, 1187125817, seed.toInt())
    }

    private val LOGGER = logger<LobbyUrlProjectActivity>()
    /**
     * Shared by every project, so execute's work happens at most once per application run.
     */
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun setRunning(isRunning: Boolean) {
      running = isRunning
    }

    @JvmStatic
    fun isRunning(): Boolean {
      return running
    }

    @JvmStatic
    fun isStopped(): Boolean {
      return !isRunning()
    }

    // Resolves an entry of the encoded string table, caching the decoded text.
    private fun decryptString(key: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept, and they must fall within 0 to 37 to index strings and
      // cache.
      val index = (key xor salt xor 0xfffffa2b.toInt()) and 0xffff
      if (cache[index] == null) {
        val chars = strings[index]!!.toCharArray()
        val offset = SWITCH_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Takes the low byte and the second byte of seed xor salt, minus the offset, wrapped into
        // 0 to 255. For example, a low byte of 16 with offset 40 gives -24, which becomes 232.
        var even = (mixed and 0xff) - offset
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) {
          odd += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by three bits within a byte and XORed with the decoded character, so every character
        // depends on the earlier ones of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same index skip the work and return the
        // same instance.
        cache[index] = String(chars).intern()
      }
      return cache[index]!!
    }
  }
}
