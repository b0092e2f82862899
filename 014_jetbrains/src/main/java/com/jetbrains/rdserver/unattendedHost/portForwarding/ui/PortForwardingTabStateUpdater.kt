/*
 * Mirrors per-client port forwarding events into the UI data lists held by PortForwardingTabState.
 * Every listener callback first drops ports that ForwardedPortUtil.isNonUserTcpPort flags, then
 * looks up the matching ForwardedPortUiData through findForwardedPortUiDataForPort and writes the
 * new value into one of its properties. portAdded is the only path that creates entries; the other
 * callbacks only update or remove existing ones and return quietly when no entry matches. Log text
 * comes from the companion object, which builds packed strings when the class initialises and
 * decodes each one on first use, caching the result.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData

/**
 * The lifetime is handed to ForwardPortUiDataFactory for every entry this listener creates; the
 * state owns the reverse, exposed and direct lists that all callbacks read and change.
 */
internal class PortForwardingTabStateUpdater(private val lifetime: Lifetime,
                                             private val state: PortForwardingTabState) : PerClientPortListener {
  override fun portAdded(clientSession: ClientAppSession, forwardedPort: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return
    // While state.isSaving is true, added ports are ignored rather than queued, so they do not
    // appear until some other path adds them.
    if (state.isSaving) return

    // Skips a port that already has an entry, so a repeated add event does not create a second
    // row.
    val uiData = findForwardedPortUiDataForPort(forwardedPort)
    if (uiData != null) {
      return
    }

    val newData = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, forwardedPort)
    state.addForwardedPort(newData)
  }

  override fun portRemoved(clientSession: ClientAppSession, forwardedPort: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return

    // An unknown port is only logged; nothing in the state changes.
    val uiData = findForwardedPortUiDataForPort(forwardedPort)
    if (uiData == null) {
      logger.info(decodeString(-1639518424, 1639520601, -1639522027))
      return
    }

    state.removeForwardedPort(uiData)
  }

  override fun nameChanged(clientSession: ClientAppSession,
                           forwardedPort: ForwardedPort,
                           oldName: String?,
                           newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return

    val uiData = findForwardedPortUiDataForPort(forwardedPort)
    if (uiData == null) {
      return
    }

    // A null newName is stored as an empty string, and an entry without a name property is left
    // alone.
    val nameProperty = uiData.nameProperty ?: return
    nameProperty.set(newName ?: "")
  }

  override fun descriptionChanged(clientSession: ClientAppSession,
                                  forwardedPort: ForwardedPort,
                                  oldDescription: String?,
                                  newDescription: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return

    val uiData = findForwardedPortUiDataForPort(forwardedPort)
    if (uiData == null) {
      return
    }

    // Same rule as names: a null description becomes an empty string.
    val descriptionProperty = uiData.descriptionProperty ?: return
    descriptionProperty.set(newDescription ?: "")
  }


  override fun iconChanged(clientSession: ClientAppSession,
                           forwardedPort: ForwardedPort,
                           oldIcon: javax.swing.Icon?,
                           newIcon: javax.swing.Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return

    // Unlike name and description, a null icon keeps the current icon instead of clearing it.
    if (newIcon == null) {
      return
    }

    val uiData = findForwardedPortUiDataForPort(forwardedPort)
    if (uiData == null) {
      return
    }

    val icon = uiData.statusProperty?.icon ?: return
    icon.set(newIcon)
  }

  override fun tooltipChanged(clientSession: ClientAppSession,
                              forwardedPort: ForwardedPort,
                              oldTooltip: String?,
                              newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return

    val uiData = findForwardedPortUiDataForPort(forwardedPort)
    if (uiData == null) {
      return
    }

    val tooltipProperty = uiData.tooltipProperty ?: return
    // The tooltip is stored as given, so a null newTooltip clears it.
    tooltipProperty.set(newTooltip)
  }

  override fun becameReadOnly(clientSession: ClientAppSession, forwardedPort: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return

    val uiData = findForwardedPortUiDataForPort(forwardedPort)
    if (uiData == null) {
      logger.info(decodeString(-1540734780, -1540750178, -1540731144))
      return
    }

    // The reason replaces any existing tooltip, and a null reason clears it.
    uiData.isReadOnlyProperty.set(true)
    uiData.tooltipProperty.set(reason)
  }

  override fun exposedUrlChanged(clientSession: ClientAppSession, forwardedPort: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return

    val uiData = findForwardedPortUiDataForPort(forwardedPort)
    if (uiData == null) {
      return
    }

    // The exposed URL is shown in the local port column, replacing whatever value that column
    // held.
    val localPortValueProperty = uiData.localPortValueProperty ?: return
    localPortValueProperty.set(newUrl)
  }

  override fun stateChanged(clientSession: ClientAppSession, forwardedPort: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(forwardedPort)) return

    val uiData = findForwardedPortUiDataForPort(forwardedPort) ?: return
    // Status-specific fields are recomputed by the UI data itself from the new socket state.
    uiData.updateStateDependentData(newState)
  }

  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    // Reversed per-client ports are checked before exposed ports, so a configuration that
    // satisfies both is searched only in reverseForwardPorts.
    val dataSetToSearch = when {
      port.configuration.isPerClientReversedForwardedPort() -> state.reverseForwardPorts

      port.configuration.isExposedPort() -> state.exposedPorts

      else -> state.directForwardPorts
    }

    // find returns the first entry that matches, in list order. The remote-port clause parses the
    // text field as an Int: "8080" matches a port whose targetPortNumber is 8080, while empty or
    // non-numeric text parses to null and counts as no match.
    val uiDataToReturn = dataSetToSearch.find { uiData ->
      val hasForwardedPort: Boolean = uiData.forwardedPortProperty.value?.let {
        it.targetPortNumber.equals(port)
      } ?: false
      hasForwardedPort ||
      uiData.remotePortValueProperty.value.toIntOrNull()?.let { portNumber ->
        portNumber == port.targetPortNumber
      } ?: false
    }

    // Every lookup is logged, including a miss, in which case both logged values are null.
    logger.info(decodeString(-477756485, 477733066, -477753974) + uiDataToReturn?.name +
                decodeString(-477756486, 477733414, -477753974) + uiDataToReturn?.forwardedPortProperty?.value)
    return uiDataToReturn
  }

  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Fills 13 slots from two packed blocks and leaves decodedStrings all null for decodeString to
     * fill.
     */
    init {
      val strings = arrayOfNulls<String>(13)
      var count = 0
      // Two packed blocks; every entry after the first one of a block is preceded by a char holding its length
      var packed = ""
      var packedLength = packed.length
      var entryLength = 8
      // Position starts one before the block because the loop increments it before reading. With
      // entryLength 8, the first entry reads chars 0 to 7, the length char sits at 8, and the next
      // entry starts at 9.
      var position = -1
      var seed = 35
      var lastBlock = false
      while (true) {
        position++
        val chars = packed.substring(position, position + entryLength).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every seven chars and is XORed with the block's seed.
          val mask = when (j % 7) {
            0 -> 30
            1 -> 5
            2 -> 94
            3 -> 110
            4 -> 92
            5 -> 45
            else -> 106
          }
          chars[j] = (chars[j].code xor (seed xor mask)).toChar()
        }
        // count grows by one for each entry across both blocks and must stay within the 13 slots.
        strings[count++] = String(chars).intern()
        position += entryLength
        if (position < packedLength) {
          entryLength = packed[position].code
          continue
        }
        // The first time the block runs out, the loop switches to the second block with its own
        // seed and first length; the second time, it stops.
        if (lastBlock) break
        packed = ""
        packedLength = packed.length
        entryLength = 13
        position = -1
        seed = 70
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(13)
    }

    /**
     * Declared after the init block, so companion initialisation builds the strings before the
     * logger is created.
     */
    private val logger = Logger.getInstance(PortForwardingTabStateUpdater.Companion::class.java)

    // Decodes an entry of encodedStrings lazily and caches the result
    private fun decodeString(slotKey: Int, mixKey: Int, salt: Int): String {
      // The slot is the low 16 bits of the three keys XORed together and must fall in 0..12, or
      // the array access fails.
      val slot = (slotKey xor salt xor 0xe3b) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first char selects a shift value from this table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 33; 1 -> 220; 2 -> 10; 3 -> 16; 4 -> 127; 5 -> 148; 6 -> 88; 7 -> 28
          8 -> 65; 9 -> 81; 10 -> 32; 11 -> 119; 12 -> 84; 13 -> 95; 14 -> 247; 15 -> 195
          16 -> 250; 17 -> 251; 18 -> 147; 19 -> 51; 20 -> 114; 21 -> 6; 22 -> 83; 23 -> 110
          24 -> 109; 25 -> 26; 26 -> 43; 27 -> 67; 28 -> 188; 29 -> 63; 30 -> 194; 31 -> 214
          32 -> 244; 33 -> 77; 34 -> 86; 35 -> 207; 36 -> 190; 37 -> 221; 38 -> 161; 39 -> 225
          40 -> 123; 41 -> 94; 42 -> 164; 43 -> 96; 44 -> 70; 45 -> 75; 46 -> 97; 47 -> 252
          48 -> 9; 49 -> 45; 50 -> 11; 51 -> 202; 52 -> 230; 53 -> 167; 54 -> 100; 55 -> 76
          56 -> 238; 57 -> 183; 58 -> 1; 59 -> 170; 60 -> 64; 61 -> 210; 62 -> 22; 63 -> 73
          64 -> 58; 65 -> 20; 66 -> 246; 67 -> 136; 68 -> 116; 69 -> 138; 70 -> 3; 71 -> 199
          72 -> 60; 73 -> 134; 74 -> 29; 75 -> 206; 76 -> 197; 77 -> 233; 78 -> 163; 79 -> 74
          80 -> 17; 81 -> 61; 82 -> 143; 83 -> 243; 84 -> 213; 85 -> 78; 86 -> 211; 87 -> 162
          88 -> 229; 89 -> 204; 90 -> 36; 91 -> 37; 92 -> 226; 93 -> 25; 94 -> 184; 95 -> 231
          96 -> 171; 97 -> 69; 98 -> 152; 99 -> 5; 100 -> 41; 101 -> 79; 102 -> 130; 103 -> 40
          104 -> 186; 105 -> 140; 106 -> 31; 107 -> 15; 108 -> 241; 109 -> 135; 110 -> 7; 111 -> 48
          112 -> 106; 113 -> 179; 114 -> 201; 115 -> 14; 116 -> 118; 117 -> 111; 118 -> 217; 119 -> 56
          120 -> 169; 121 -> 242; 122 -> 117; 123 -> 245; 124 -> 30; 125 -> 175; 126 -> 196; 127 -> 157
          128 -> 145; 129 -> 131; 130 -> 85; 131 -> 165; 132 -> 57; 133 -> 102; 134 -> 129; 135 -> 168
          136 -> 158; 137 -> 255; 138 -> 13; 139 -> 23; 140 -> 71; 141 -> 50; 142 -> 235; 143 -> 209
          144 -> 151; 145 -> 49; 146 -> 212; 147 -> 120; 148 -> 234; 149 -> 82; 150 -> 137; 151 -> 42
          152 -> 39; 153 -> 35; 154 -> 55; 155 -> 34; 156 -> 222; 157 -> 203; 158 -> 27; 159 -> 232
          160 -> 236; 161 -> 239; 162 -> 185; 163 -> 149; 164 -> 108; 165 -> 89; 166 -> 156; 167 -> 44
          168 -> 237; 169 -> 150; 170 -> 91; 171 -> 0; 172 -> 99; 173 -> 180; 174 -> 47; 175 -> 12
          176 -> 208; 177 -> 218; 178 -> 18; 179 -> 219; 180 -> 189; 181 -> 80; 182 -> 192; 183 -> 154
          184 -> 223; 185 -> 146; 186 -> 87; 187 -> 115; 188 -> 224; 189 -> 174; 190 -> 19; 191 -> 160
          192 -> 112; 193 -> 248; 194 -> 176; 195 -> 216; 196 -> 8; 197 -> 62; 198 -> 249; 199 -> 182
          200 -> 153; 201 -> 200; 202 -> 124; 203 -> 93; 204 -> 59; 205 -> 159; 206 -> 240; 207 -> 104
          208 -> 155; 209 -> 2; 210 -> 68; 211 -> 205; 212 -> 72; 213 -> 66; 214 -> 253; 215 -> 181
          216 -> 141; 217 -> 166; 218 -> 122; 219 -> 121; 220 -> 227; 221 -> 98; 222 -> 113; 223 -> 173
          224 -> 24; 225 -> 132; 226 -> 126; 227 -> 187; 228 -> 125; 229 -> 144; 230 -> 215; 231 -> 128
          232 -> 193; 233 -> 92; 234 -> 53; 235 -> 177; 236 -> 105; 237 -> 38; 238 -> 107; 239 -> 228
          240 -> 46; 241 -> 52; 242 -> 191; 243 -> 254; 244 -> 101; 245 -> 198; 246 -> 103; 247 -> 142
          248 -> 4; 249 -> 90; 250 -> 172; 251 -> 178; 252 -> 133; 253 -> 21; 254 -> 139
          else -> 54
        }
        // evenKey is the low byte of mixKey xor salt minus the shift, wrapped into 0..255. For
        // example, a low byte of 5 with a shift of 33 gives 5 - 33 = -28, then 228. oddKey uses
        // the second byte in the same way.
        val mixed = mixKey xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even-indexed chars use evenKey and odd-indexed chars use oddKey. After each char, its
        // key is rotated right by three bits within a byte and XORed with the decoded char.
        // Because each key depends on the chars already decoded, decoding must run in order from
        // index 0.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
          }
        }
        // Once cached, later calls for the same slot return the stored string without repeating
        // the work.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
