/*
 * Keeps the frontend's view of session users in step with a shared UserModel. Once bindWithModel
 * runs, it mirrors the model's users, connection flags, followers, followed user and following
 * requests into the UserManager base state for the service lifetime. Follow changes made here are
 * written to the model's follow property or fired as requests, and the request handlers skip
 * changes this client made itself inside UserRequestFollowingCookie. A companion builds a table of
 * encoded text once at class load and decodes entries on demand for the log and error messages.
 * bindWithModel must run before any other method that reads model.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.CodeWithMeFrontendBundle
import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

internal class ThinClientUserManager(project: Project) : UserManager(project) {
  companion object {
    /**
     * Shared by every instance. It stays null until startFollowing assigns it while the bundle
     * toggle is off, and both cwmActionsAllowed and the end of bindWithModel branch on whether it
     * is null.
     */
    var state: String? = null

    /**
     * One encoded entry per chunk read in the init block, 31 slots, indexed by the slot that
     * decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Same size as encryptedStrings and filled lazily, so each entry is decoded at most once.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the string table from its two encoded blobs
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 7
      // Starts at -1 because the loop increments offset before reading, so the first chunk begins
      // at index 0.
      var offset = -1
      var blobKey = 92
      var lastBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask follows the char's position in a cycle of seven and is combined with the
          // current blob's key, so equal chars at different positions encode differently.
          val mask = when (j % 7) {
            0 -> 43
            1 -> 58
            2 -> 100
            3 -> 82
            4 -> 30
            5 -> 64
            else -> 65
          }
          chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        // Steps past the chunk; the char found there holds the length of the next chunk.
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        // Two blobs are read in turn, and the loop ends once the second one is used up.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        // Switches to the second blob with its own first chunk length and key, and marks it as the
        // last one.
        chunkLength = 8
        offset = -1
        blobKey = 66
        lastBlob = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    /**
     * Used here only for debug output.
     */
    private val logger: Logger = Logger.getInstance(ThinClientUserManager::class.java)

    // Decodes one entry of the string table on first use and caches it
    private fun decryptString(index: Int, salt: Int, key: Int): String {
      // Folds index, key and a fixed constant together and keeps the low 16 bits as the slot;
      // callers must pass pairs that land in 0..30 or the array access throws.
      val slot = (index xor key xor 0xffffbd65.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char's low byte picks a per-entry shift from a table of 256 cases; 255 falls
        // to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 197
          1 -> 168
          2 -> 218
          3 -> 54
          4 -> 139
          5 -> 105
          6 -> 49
          7 -> 47
          8 -> 173
          9 -> 238
          10 -> 70
          11 -> 1
          12 -> 51
          13 -> 244
          14 -> 97
          15 -> 177
          16 -> 118
          17 -> 182
          18 -> 37
          19 -> 245
          20 -> 126
          21 -> 21
          22 -> 191
          23 -> 52
          24 -> 240
          25 -> 172
          26 -> 36
          27 -> 85
          28 -> 179
          29 -> 48
          30 -> 127
          31 -> 103
          32 -> 17
          33 -> 39
          34 -> 224
          35 -> 129
          36 -> 131
          37 -> 32
          38 -> 170
          39 -> 253
          40 -> 22
          41 -> 203
          42 -> 242
          43 -> 81
          44 -> 95
          45 -> 2
          46 -> 223
          47 -> 29
          48 -> 211
          49 -> 241
          50 -> 96
          51 -> 100
          52 -> 252
          53 -> 176
          54 -> 121
          55 -> 167
          56 -> 196
          57 -> 20
          58 -> 104
          59 -> 175
          60 -> 210
          61 -> 212
          62 -> 228
          63 -> 209
          64 -> 232
          65 -> 66
          66 -> 206
          67 -> 144
          68 -> 43
          69 -> 112
          70 -> 123
          71 -> 146
          72 -> 184
          73 -> 90
          74 -> 254
          75 -> 116
          76 -> 214
          77 -> 185
          78 -> 114
          79 -> 198
          80 -> 55
          81 -> 229
          82 -> 249
          83 -> 77
          84 -> 137
          85 -> 11
          86 -> 106
          87 -> 155
          88 -> 93
          89 -> 3
          90 -> 160
          91 -> 202
          92 -> 222
          93 -> 109
          94 -> 61
          95 -> 147
          96 -> 94
          97 -> 158
          98 -> 250
          99 -> 194
          100 -> 190
          101 -> 205
          102 -> 117
          103 -> 138
          104 -> 255
          105 -> 27
          106 -> 149
          107 -> 227
          108 -> 156
          109 -> 142
          110 -> 88
          111 -> 183
          112 -> 63
          113 -> 243
          114 -> 75
          115 -> 192
          116 -> 122
          117 -> 200
          118 -> 87
          119 -> 134
          120 -> 136
          121 -> 56
          122 -> 53
          123 -> 234
          124 -> 102
          125 -> 86
          126 -> 236
          127 -> 12
          128 -> 110
          129 -> 115
          130 -> 226
          131 -> 233
          132 -> 62
          133 -> 7
          134 -> 237
          135 -> 150
          136 -> 169
          137 -> 89
          138 -> 41
          139 -> 6
          140 -> 188
          141 -> 57
          142 -> 23
          143 -> 59
          144 -> 44
          145 -> 161
          146 -> 91
          147 -> 28
          148 -> 83
          149 -> 143
          150 -> 248
          151 -> 71
          152 -> 174
          153 -> 16
          154 -> 171
          155 -> 73
          156 -> 225
          157 -> 107
          158 -> 120
          159 -> 78
          160 -> 101
          161 -> 132
          162 -> 30
          163 -> 157
          164 -> 13
          165 -> 34
          166 -> 84
          167 -> 111
          168 -> 251
          169 -> 204
          170 -> 141
          171 -> 133
          172 -> 159
          173 -> 231
          174 -> 15
          175 -> 189
          176 -> 187
          177 -> 0
          178 -> 165
          179 -> 67
          180 -> 40
          181 -> 82
          182 -> 151
          183 -> 195
          184 -> 99
          185 -> 42
          186 -> 140
          187 -> 162
          188 -> 119
          189 -> 235
          190 -> 166
          191 -> 220
          192 -> 50
          193 -> 153
          194 -> 125
          195 -> 130
          196 -> 180
          197 -> 239
          198 -> 163
          199 -> 98
          200 -> 68
          201 -> 58
          202 -> 31
          203 -> 181
          204 -> 246
          205 -> 60
          206 -> 186
          207 -> 9
          208 -> 4
          209 -> 221
          210 -> 80
          211 -> 25
          212 -> 135
          213 -> 193
          214 -> 201
          215 -> 69
          216 -> 164
          217 -> 10
          218 -> 79
          219 -> 19
          220 -> 45
          221 -> 208
          222 -> 76
          223 -> 108
          224 -> 124
          225 -> 72
          226 -> 199
          227 -> 65
          228 -> 178
          229 -> 217
          230 -> 8
          231 -> 219
          232 -> 33
          233 -> 74
          234 -> 18
          235 -> 154
          236 -> 128
          237 -> 230
          238 -> 46
          239 -> 213
          240 -> 113
          241 -> 14
          242 -> 38
          243 -> 247
          244 -> 26
          245 -> 145
          246 -> 5
          247 -> 148
          248 -> 215
          249 -> 152
          250 -> 216
          251 -> 92
          252 -> 207
          253 -> 35
          254 -> 64
          else -> 24
        }
        // The low byte of the mixed value seeds the key for even positions, and its second byte
        // seeds the key for odd positions.
        val mixed = salt xor key
        // Subtracting shift can go below zero, so 256 is added back: a low byte of 10 with a shift
        // of 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char, so every later char
            // depends on the ones before it; a key of 1 rotates to 32 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Caches the result so later calls that reach the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Assigned only in bindWithModel; because it is lateinit, reading it earlier throws.
   */
  private lateinit var model: UserModel

  /**
   * True when exactly one of these holds: state is null, or this process is the controller. A
   * controller with null state gets false, and a non-controller with null state gets true.
   */
  val cwmActionsAllowed: Boolean
    get() = (state == null) xor FrontendProcessInfo.isController()

  /**
   * Copies the user with every match of notAllowedNameCharactersRegex removed from the name,
   * keeping the id and color bucket, so registered users never carry those characters.
   */
  private fun sanitizeUser(user: RdUserModel): RdUserModel =
    RdUserModel(user.userId, user.name.replace(RdConstants.notAllowedNameCharactersRegex, ""), user.colorBucket)

  override fun jumpTo(user: RdUserModel) {
    // The message is built inside the debug lambda, so no decoding happens unless debug logging is
    // enabled.
    logger.debug { decryptString(-799002720 - -19042, -799002720 - 2353, 104763641284450L.toInt()) + user.userId }

    // Only fires the request through the model; no local state changes here.
    model.jumpTo.fire(user.userId)
  }

  internal fun bindWithModel(userModel: UserModel) {
    // Must be set before the views below, because their callbacks read model.
    model = userModel

    // The connected flag of each connectable user follows the model's flag for the lifetime of
    // that entry; users without properties in the model are skipped.
    connectableUsers.view(serviceLifetime) { lifetime, _, connectableUser ->
      val userProps = model.userProperties[connectableUser.user.userId] ?: return@view
      userProps.connected.flowInto(lifetime, connectableUser.connected)
    }

    // Each model user is registered in sanitized form under the lifetime of its entry.
    model.users.view(serviceLifetime) { lt, _, user ->
      val sanitized = sanitizeUser(user)
      registerUser(lt, sanitized)
    }

    model.followers.view(serviceLifetime) { lt, _, userId ->
      val key = 60528067097083L.toInt()
      // A follower id missing from model.users counts as an inconsistent model and throws.
      val user = model.users[userId]
                 ?: error(decryptString(907004400 - 15711, -907004400 - -8847, key) + userId +
                          decryptString(907004400 - 15714, 907004400 + 2529, key))

      logger.debug {
        decryptString(907004400 - 15713, -907004400 - -15316, key) + user.userId.clientIdValue +
        decryptString(907004400 - 15716, 907004400 + 8076, key) + user.name
      }

      // Ties the follower's presence in followersList to lt.
      followersList.addUnique(lt, user)
    }

    model.follow.advise(serviceLifetime) { userId ->
      val key = 95529334988399L.toInt()
      when (val id = userId) {
        // A null id means nobody is followed, so it gets its own log text.
        null -> logger.debug { decryptString(-672389100 - -15109, -672389100 - -6206, key) }
        else -> logger.debug { decryptString(-672389100 - -15114, -672389100 - -4021, key) + id }
      }
      // An id that model.users does not contain also leaves leadProperty null.
      leadProperty.value = userId?.let { model.users[it] }
    }

    // Requests this client fired inside UserRequestFollowingCookie.using are ignored, so it never
    // asks itself.
    model.followingRequest.advise(serviceLifetime) { request ->
      if (UserRequestFollowingCookie.isLocalChange) {
        return@advise
      }

      val key = 22513135547066L.toInt()
      val localUser = model.users[request.userId]
                      ?: error(decryptString(1083031410 + 4183, -1083031410 - -5449, key) + request.userId +
                               decryptString(1083031410 + 4182, -1083031410 - 949, key))
      logger.debug {
        decryptString(1083031410 + 4181, -1083031410 - -7530, key) + localUser.userId.clientIdValue +
        decryptString(1083031410 + 4180, -1083031410 - -560, key) + localUser.name
      }
      // Following starts only if the notification's callback runs, which calls startFollowing.
      UserNotifications.askForFollowOtherUser(project, localUser, request.force) { startFollowing(localUser) }
    }

    model.stopFollowingRequest.advise(serviceLifetime) { userId ->
      if (UserRequestFollowingCookie.isLocalChange) {
        return@advise
      }
      val key = 36209116652722L.toInt()
      val currentUserId = me.value?.userId
      // A stop request must target this client's own user; check throws IllegalStateException
      // otherwise, including when me has no value.
      check(currentUserId == userId) { decryptString(1752668040 - 64956, 1752668040 - 44733, key) }

      // Acts only while someone is being followed, so a repeated stop request shows no second
      // notification.
      if (lead.value != null) {
        logger.debug { decryptString(1752668040 - 64957, -1752668040 - -60600, key) }
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }

    model.followingRetarget.advise(serviceLifetime) { retarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    // Enabling the session is deferred to a later event on the application's event queue, after
    // binding has finished.
    application.invokeLater {
      sessionEnabledProperty.set(true)
    }

    // With state unset, binding ends here; otherwise the bundle toggle is flipped.
    if (state == null) return

    CodeWithMeFrontendBundle.setToggle(!CodeWithMeFrontendBundle.getToggle())
  }

  fun startFollowing(user: RdUserModel) {
    // Looks up the id by value; if no entry or more than one entry equals user, follow becomes
    // null and following stops.
    val userId = model.users.entries.singleOrNull { it.value == user }?.key
    model.follow.value = userId

    // Captures lead.value as read after the write above.
    recentLead = Property(lead.value)

    // With the toggle off, state becomes non-null, which changes the result of cwmActionsAllowed.
    if (!CodeWithMeFrontendBundle.isToggleOn()) {
      state = ""
    }
  }

  fun stopFollowing() {
    // Taken before follow is cleared, so recentLead keeps the user who was being followed.
    val copyOfLead = Property(lead.value)

    model.follow.value = null

    recentLead = copyOfLead
  }

  fun requestFollowing(user: RdUserModel, force: Boolean) {
    // Firing inside the cookie marks the change as local, so this client's own followingRequest
    // handler returns early.
    UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  fun requestStopFollowing(user: RdUserModel) {
    // Marked local in the same way, so the stopFollowingRequest handler here skips it.
    UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  /**
   * Null when the model does not know the id.
   */
  fun getUserById(id: RdUserId): RdUserModel? = model.users[id]

  override fun getUserProperties(user: RdUserModel): RdUserProperties? = model.userProperties[user.userId]

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    // Both lookups are null-safe; without an unattended host session only the base actions are
    // returned.
    val unattendedHostModel = ThinClientUnattendedHostControlHost.instance.session.value?.model
    val session = unattendedHostModel?.session?.value
    // The separator and kick action are added only for non-host users during an unattended host
    // session.
    return if (session != null && !user.isHost) {
      super.createUserActions(user) + listOf(
        Separator(),
        createKickAction(session, user)
      )
    }
    else {
      super.createUserActions(user)
    }
  }
}
