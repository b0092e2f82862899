/*
 * Collects the client's per-runtime log folders for a log upload and sorts them into two entries:
 * folders whose recorded session fingerprints match the host's fingerprints for the project, and
 * all other matching folders. getAdditionalLogFiles first picks the directory to scan, then gets
 * the host fingerprints, then classifies each subfolder through hasMatchingFp. The strings it
 * needs, such as the folder-name pattern and the entry labels, come from a five-slot table that
 * the companion's init unpacks and that decryptString decodes on first use and caches. Any
 * exception during the scan is logged and yields no entries.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import java.nio.file.Path
import kotlin.io.path.name

class ThinClientLogProvider : LogProvider {
    override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
      // The Long literal is truncated to its low 32 bits; every decryptString call must get this
      // same seed, since it is folded into both the slot index and the key.
      val seed = 95154240552967L.toInt()
      val projectIdRegex = Regex(decryptString(-759862750, 759865297, seed))
      val runtimeLogsDir = PathManager.getLogDir()

      // when the log dir itself is a per-runtime folder, its siblings are the candidates
      val (runtimeIdPart, parentLogDirToCheck) = if (projectIdRegex.matches(runtimeLogsDir.name)) runtimeLogsDir to runtimeLogsDir.parent else null to runtimeLogsDir

      return try {
        // Without a project there are no host fingerprints, so only the runtime-folder fallback
        // below can put a folder in the current-session list.
        val fingerprintsData: FingerprintsData? = if (project != null) {
          runBlockingCancellable(ThinClientLogProviderGetAdditionalLogFilesFingerprintsDataClosure1x1(project))
        }
        else null
        // Null when the project is null, the fetch returned null, or its fingerprint list is null;
        // an empty list stays empty, which makes hasMatchingFp false and also disables the
        // fallback, so every folder then lands in recentLogs.
        val hostFingerprints = fingerprintsData?.fingerprints?.map { it.fingerprint }

        val currentSessionLogs = ArrayList<Path>()
        val recentLogs = ArrayList<Path>()
        val currentRuntimeProjectLogs = parentLogDirToCheck.toFile().listFiles()

        // listFiles gives null when the path is not a readable directory; the scanned directory
        // itself is then returned as a single entry instead of the two lists.
        if (currentRuntimeProjectLogs == null) return listOf(LogProvider.LogsEntry("", listOf(parentLogDirToCheck)))

        for (directory in currentRuntimeProjectLogs) {
          if (!directory.isDirectory) continue
          // Only subfolders whose whole name matches the pattern are considered; plain files and
          // other folders are left out of both lists.
          if (!projectIdRegex.matches(directory.name)) continue

          val sessionsFile = directory.resolve(FingerprintJsonManager.SESSIONS_JSON)
          // A folder without a sessions file gets an empty list, so it can reach the
          // current-session list only through the fallback.
          val clientFingerprints = if (sessionsFile.exists()) FingerprintJsonManager().getFingerprints(sessionsFile.toPath(), false) else emptyList()

          if (hasMatchingFp(clientFingerprints, hostFingerprints)) {
            currentSessionLogs.add(directory.toPath())
          }
          // without host fingerprints, fall back to the folder of the current runtime
          else if (hostFingerprints == null && directory.name == runtimeIdPart?.name) {
            currentSessionLogs.add(directory.toPath())
          }
          else {
            recentLogs.add(directory.toPath())
          }
        }
        // Both entries are returned even when one of the lists is empty.
        listOf(LogProvider.LogsEntry(decryptString(-759862752, 759858613, seed), currentSessionLogs),
               LogProvider.LogsEntry(decryptString(-759862751, -759867729, seed), recentLogs))
      }
      catch (e: Exception) {
        // Any failure, including one from the fingerprint fetch, is logged and turns into an empty
        // result rather than propagating to the uploader.
        LOG.error(decryptString(-759862746, -759877755, seed), e)
        emptyList()
      }
    }

  /**
   * True when at least one client fingerprint string appears in the host list; a null or empty
   * host list or a null client list gives false. For example, client fingerprints [a, b] against
   * host [b, c] match through b.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    if(clientFingerprints == null) return false
    return clientFingerprints.any { hostFingerprints.contains(it.fingerprint) }
  }

  companion object {
    const val GET_FINGERPRINTS_TIMEOUT = 10
    private val LOG = com.intellij.openapi.diagnostic.logger<ThinClientLogProvider>()

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Five slots, matching the size of decryptedStrings and the slots that decryptString may
      // compute.
      val unpacked = arrayOfNulls<String>(5)
      var count = 0

      // each packed block holds XOR-masked entries, every entry after the first preceded by its length character
      fun unpack(packed: String, firstLength: Int, key: Int) {
        var pos = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(pos, pos + length).toCharArray()
          var j = 0
          do {
            val mask = when (j % 7) {
              0 -> 9
              1 -> 30
              2 -> 2
              3 -> 51
              4 -> 110
              5 -> 44
              else -> 60
            }
            // Each char is XORed with the block key combined with a mask that repeats every seven
            // positions, so position 7 uses the same mask as position 0.
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
            j++
          } while (j < chars.size)
          // Entries fill the table in order across both blocks, so the second block continues at
          // the slot after the first block's last entry.
          unpacked[count++] = String(chars).intern()
          pos += length
          if (pos >= packed.length) return
          // After each entry, the next char's code gives the length of the following entry and is
          // itself skipped; a char with code 5 means the next five chars form one entry. Unpacking
          // stops once pos reaches the end of the block.
          length = packed[pos].code
          pos++
        }
      }

      unpack("", '5'.code, 78)
      unpack("", 5, 51)
      encryptedStrings = unpacked
      decryptedStrings = arrayOfNulls(5)
    }

    // decodes an entry of the string table once and caches the result
    private fun decryptString(index: Int, keyMix: Int, seed: Int): String {
      // The slot is index XOR seed XOR a constant, kept to 16 bits; it has to fall in 0..4 or the
      // array access throws.
      val slot = (index xor seed xor 0x6a25) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char picks a shift from a fixed 256-entry table, and
        // that shift is subtracted from both key bytes.
        val shift = when (chars[0].code and 0xff) {
          0 -> 106; 1 -> 43; 2 -> 67; 3 -> 168; 4 -> 153; 5 -> 240; 6 -> 121; 7 -> 199
          8 -> 109; 9 -> 205; 10 -> 54; 11 -> 232; 12 -> 252; 13 -> 124; 14 -> 129; 15 -> 89
          16 -> 255; 17 -> 150; 18 -> 14; 19 -> 253; 20 -> 50; 21 -> 187; 22 -> 200; 23 -> 172
          24 -> 183; 25 -> 88; 26 -> 83; 27 -> 213; 28 -> 40; 29 -> 105; 30 -> 33; 31 -> 145
          32 -> 120; 33 -> 201; 34 -> 56; 35 -> 189; 36 -> 104; 37 -> 32; 38 -> 128; 39 -> 30
          40 -> 181; 41 -> 10; 42 -> 177; 43 -> 12; 44 -> 182; 45 -> 75; 46 -> 86; 47 -> 63
          48 -> 194; 49 -> 132; 50 -> 11; 51 -> 31; 52 -> 123; 53 -> 220; 54 -> 239; 55 -> 146
          56 -> 156; 57 -> 23; 58 -> 77; 59 -> 118; 60 -> 15; 61 -> 171; 62 -> 39; 63 -> 214
          64 -> 41; 65 -> 142; 66 -> 9; 67 -> 27; 68 -> 130; 69 -> 16; 70 -> 140; 71 -> 52
          72 -> 111; 73 -> 248; 74 -> 1; 75 -> 234; 76 -> 188; 77 -> 184; 78 -> 5; 79 -> 178
          80 -> 225; 81 -> 208; 82 -> 126; 83 -> 151; 84 -> 242; 85 -> 165; 86 -> 29; 87 -> 58
          88 -> 116; 89 -> 135; 90 -> 159; 91 -> 76; 92 -> 191; 93 -> 154; 94 -> 212; 95 -> 47
          96 -> 162; 97 -> 203; 98 -> 196; 99 -> 227; 100 -> 163; 101 -> 59; 102 -> 28; 103 -> 20
          104 -> 226; 105 -> 164; 106 -> 72; 107 -> 34; 108 -> 204; 109 -> 6; 110 -> 119; 111 -> 62
          112 -> 149; 113 -> 3; 114 -> 246; 115 -> 53; 116 -> 70; 117 -> 229; 118 -> 176; 119 -> 206
          120 -> 0; 121 -> 66; 122 -> 57; 123 -> 241; 124 -> 169; 125 -> 195; 126 -> 49; 127 -> 157
          128 -> 103; 129 -> 139; 130 -> 134; 131 -> 96; 132 -> 45; 133 -> 190; 134 -> 219; 135 -> 99
          136 -> 68; 137 -> 37; 138 -> 122; 139 -> 224; 140 -> 64; 141 -> 79; 142 -> 180; 143 -> 61
          144 -> 218; 145 -> 73; 146 -> 74; 147 -> 192; 148 -> 217; 149 -> 55; 150 -> 93; 151 -> 249
          152 -> 138; 153 -> 46; 154 -> 108; 155 -> 174; 156 -> 24; 157 -> 223; 158 -> 244; 159 -> 245
          160 -> 4; 161 -> 250; 162 -> 231; 163 -> 78; 164 -> 148; 165 -> 155; 166 -> 185; 167 -> 238
          168 -> 233; 169 -> 22; 170 -> 80; 171 -> 133; 172 -> 92; 173 -> 102; 174 -> 125; 175 -> 161
          176 -> 221; 177 -> 197; 178 -> 25; 179 -> 8; 180 -> 209; 181 -> 35; 182 -> 82; 183 -> 254
          184 -> 98; 185 -> 136; 186 -> 235; 187 -> 141; 188 -> 160; 189 -> 198; 190 -> 186; 191 -> 147
          192 -> 91; 193 -> 167; 194 -> 17; 195 -> 193; 196 -> 175; 197 -> 114; 198 -> 173; 199 -> 13
          200 -> 210; 201 -> 222; 202 -> 202; 203 -> 237; 204 -> 110; 205 -> 112; 206 -> 144; 207 -> 243
          208 -> 100; 209 -> 251; 210 -> 137; 211 -> 65; 212 -> 97; 213 -> 215; 214 -> 18; 215 -> 127
          216 -> 115; 217 -> 21; 218 -> 166; 219 -> 131; 220 -> 90; 221 -> 7; 222 -> 84; 223 -> 94
          224 -> 158; 225 -> 38; 226 -> 170; 227 -> 117; 228 -> 228; 229 -> 207; 230 -> 247; 231 -> 48
          232 -> 69; 233 -> 230; 234 -> 113; 235 -> 60; 236 -> 87; 237 -> 44; 238 -> 85; 239 -> 42
          240 -> 179; 241 -> 36; 242 -> 152; 243 -> 236; 244 -> 81; 245 -> 143; 246 -> 101; 247 -> 211
          248 -> 216; 249 -> 107; 250 -> 19; 251 -> 51; 252 -> 71; 253 -> 95; 254 -> 26
          else -> 2
        }
        val mixed = keyMix xor seed
        // Keys wrap into 0..255: a low byte of 10 with a shift of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from the second byte of the mixed value, wrapped the same
        // way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each char, its key is rotated right by three bits within a byte and XORed with
            // the decoded char, so each char depends on the earlier ones of the same parity; for
            // example 236 (11101100) rotates to 157 (10011101) before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Storing the result means later calls for this slot skip decoding and return the cached
        // string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
