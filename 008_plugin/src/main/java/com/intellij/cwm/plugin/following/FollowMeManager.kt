/*
 * Keeps the session's user registry and the follow links between users. Subclasses guard access
 * through assertIsDispatchThread. registerUser reserves a color bucket and builds RdUserProperties
 * whose connected flag mirrors the matching ConnectableUser, then stores the user model. The
 * termination of the user's lifetime reverses each of these steps and drops every follow link to
 * or from that user. registerFollower writes follower-to-followee links, retargeting through the
 * followee's own target and notifying subclasses. Log and assertion texts come from a companion
 * string table that is decoded lazily and cached.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

/**
 * Subclasses supply the thread check and the retarget callback; the constructor lifetime bounds
 * the flow from users into connectableUsers.
 */
abstract class FollowMeManager(private val lifetime: Lifetime) {
  private var nextId = 0
  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
  /**
   * Maps follower to followee, so each follower has at most one target and a later
   * registerFollower replaces the earlier one.
   */
  private val myFollowers = ViewableMap<ClientId, ClientId>()
  /**
   * Filled only by the init flow; every wrapper starts with connected set to true.
   */
  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()
  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers
  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filterValues { it.connected.value }
  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  val telephonyUsersCounter = OptProperty(0)
  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers
  /**
   * A list rather than a set: if two users get the same bucket, each registration adds an entry
   * and each termination removes one, so the bucket stays occupied until both have left.
   */
  private val occupiedColorBuckets = mutableListOf<Int>()

  init {
    // Each model put into myUsers is wrapped in a ConnectableUser under the same key, for as long
    // as the constructor lifetime lasts.
    myUsers.flowInto(lifetime, myConnectableUsers) {
      ConnectableUser(it, Property(true))
    }
  }

  companion object {
    // Per-string key offsets, selected by the first character of an encoded entry
    private val STRING_KEY_OFFSETS = intArrayOf(
      80, 189, 150, 28, 74, 142, 152, 158, 95, 93, 50, 77, 25, 154, 227, 237,
      121, 217, 241, 68, 138, 71, 163, 83, 5, 96, 228, 167, 54, 157, 64, 119,
      27, 225, 33, 240, 97, 238, 7, 125, 143, 108, 79, 178, 182, 223, 49, 21,
      193, 161, 30, 148, 201, 63, 151, 244, 205, 41, 208, 185, 221, 197, 180, 127,
      218, 31, 251, 99, 9, 55, 234, 38, 91, 76, 104, 232, 139, 140, 61, 141,
      2, 239, 42, 242, 248, 198, 160, 145, 111, 230, 146, 4, 102, 43, 255, 226,
      149, 112, 37, 32, 203, 56, 66, 250, 84, 170, 78, 86, 116, 75, 209, 229,
      90, 199, 114, 247, 10, 204, 19, 107, 188, 53, 173, 82, 87, 109, 105, 103,
      47, 206, 137, 196, 13, 12, 171, 120, 147, 252, 26, 179, 113, 177, 46, 88,
      186, 52, 123, 144, 174, 35, 115, 132, 85, 200, 39, 51, 44, 136, 23, 73,
      176, 246, 175, 162, 159, 192, 172, 29, 210, 215, 222, 67, 213, 249, 156, 236,
      133, 6, 168, 169, 58, 22, 70, 57, 233, 72, 89, 130, 98, 219, 92, 216,
      65, 184, 16, 126, 235, 36, 253, 231, 94, 254, 122, 165, 62, 153, 202, 194,
      20, 40, 59, 110, 17, 101, 166, 191, 0, 181, 128, 207, 8, 135, 211, 3,
      69, 124, 243, 15, 164, 220, 118, 45, 1, 81, 155, 100, 187, 245, 11, 195,
      34, 134, 48, 106, 183, 190, 117, 18, 129, 24, 212, 131, 60, 14, 214, 224
    )
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(33)
    private val LOG = Logger.getInstance(FollowMeManager::class.java)

    /**
     * Resolved as a project service, so the concrete subclass is what gets returned.
     */
    fun getInstance(project: Project): FollowMeManager =
      project.service()

    // Splits the packed blobs into length-prefixed entries and removes their XOR mask;
    // the first entry of each blob has a fixed length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(33)
      var count = 0
      // Each triple holds a blob, the length of its first entry and its XOR key; every later entry
      // is preceded by one char that gives its length.
      for ((blob, firstLength, key) in listOf(Triple("", 8, 117), Triple("", 13, 55))) {
        val mask = intArrayOf(22, 93, 40, 20, 52, 19, 42)
        // Starting at -1 lets the increment land on 0 for the first entry and step over the length
        // char for later ones: after an 8-char first entry, position is 8, the length is read from
        // blob[8], and the next entry starts at 9.
        var position = -1
        var length = firstLength
        while (true) {
          position++
          val chars = blob.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            // The key is combined with a seven-value mask that cycles by position within the entry
            // and restarts for each entry.
            chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
          }
          // count runs across both blobs, so the second blob's entries follow the first blob's in
          // the 33-slot table.
          strings[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          length = blob[position].code
        }
      }
      return strings
    }

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(slot: Int, seed: Int, salt: Int): String {
      // Callers pass the low 32 bits of their stringKey as salt, so slot and salt together must
      // select one of the 33 entries.
      val index = (slot xor salt xor 0x161f) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded char selects the offset that is subtracted from both
      // keys.
      val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Each key is a byte of seed xor salt minus the offset, wrapped once into 0..255; for
      // example, a byte of 10 with offset 80 gives -70, which becomes 186.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        // Even and odd positions use separate keys. After each char, its key is rotated right by
        // three bits within a byte and XORed with the decoded char, so every char depends on the
        // earlier decoded chars of the same parity.
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Called first by registerUser, its termination handler, getUser, both getUserProperties,
   * registerFollower and unregisterFollower; the follow queries do not call it.
   */
  protected abstract fun assertIsDispatchThread()

  /**
   * Called only from registerFollower, after the link already points at transitiveFollowId;
   * whomUser is the user originally asked for.
   */
  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.hostUserName)
  }

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    val stringKey = 64824367012282L
    assertIsDispatchThread()
    // This check runs only when JVM assertions are enabled. Without it, a repeat registration
    // replaces the stored model and properties and reserves a second bucket.
    assert(!users.containsKey(clientId)) { decryptString(425584290 + 26879, -425584290 - 19251, stringKey.toInt()) + clientId }

    val userColorNumber = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(userColorNumber)

    // The id is built from clientId.value, which is why the view below and the deprecated
    // getUserProperties match it by that value.
    val id = RdUserId(clientId.value)
    val properties = RdUserProperties()
    // The view is registered before myUsers is written, so the wrapper that the init flow creates
    // fires this callback at once. Only the matching entry forwards its connected flag, and it
    // stops when either lifetime ends.
    connectableUsers.view(lifetime) { connectableUserLifetime, (key, value) ->
      if (key.value == id.clientIdValue) {
        value.connected.flowInto(connectableUserLifetime, properties.connected)
      }
    }
    myUserProperties[id] = properties

    myUsers[clientId] = RdUserModel(id, userName, userColorNumber)

    LOG.debug {
      decryptString(425584290 + 26878, 425584290 + 7068, stringKey.toInt()) + userName +
      decryptString(425584290 + 26881, 425584290 + 27289, stringKey.toInt()) + clientId.value
    }

    lifetime.onTermination {
      val terminationKey = 2636394870007L
      assertIsDispatchThread()
      assert(users.containsKey(clientId)) {
        decryptString(-715117920 - -(-1963).toChar().code, 714986850 + (-18028).toChar().code, terminationKey.toInt()) + clientId.value
      }
      LOG.debug {
        decryptString(-715117920 - -(-1962).toChar().code, 715117920 - (-6473).toChar().code, terminationKey.toInt()) + userName +
        decryptString(-715117920 - -(-1961).toChar().code, 715117920 - (-2569).toChar().code, terminationKey.toInt()) + clientId.value
      }
      // Removes one occurrence of the bucket, so it is released only for this registration.
      occupiedColorBuckets.remove(userColorNumber)
      myUsers.remove(clientId)
      myUserProperties.remove(id)
      // The user's own link is removed first, then the link of every follower that targets this
      // user; toList iterates over a copy while the live map changes.
      myFollowers.remove(clientId)

      followers.toList().forEach {(follower, followee) ->
        if (followee == clientId) {
          myFollowers.remove(follower)
        }
      }
    }
  }

  /**
   * Throws for unknown clients, so registerFollower and unregisterFollower fail before they log or
   * change any link.
   */
  fun getUser(clientId: ClientId): RdUserModel {
    val stringKey = 136973529887462L
    assertIsDispatchThread()
    users[clientId]?.let { return it }
    throw IllegalStateException(decryptString(-1567072920 + -(-18313).toChar().code, 1567072920 + 24071, stringKey.toInt()) + clientId)
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    val stringKey = 8665559732898L
    assertIsDispatchThread()
    // Uses the same value-based id that registerUser stores under.
    userProperties[RdUserId(clientId.value)]?.let { return it }
    throw IllegalStateException(decryptString(-1684249500 - 24493, 1684249500 + 10534, stringKey.toInt()) + clientId)
  }

  fun registerFollower(who: ClientId, whom: ClientId) {
    val stringKey = 1937593876891L
    assertIsDispatchThread()
    assert(who != whom) { decryptString(563601000 + 31009, 563601000 + 31925, stringKey.toInt()) + who }

    val whoUser = getUser(who)
    val whomUser = getUser(whom)

    val whoName = whoUser.name
    val whomName = whomUser.name
    LOG.info(decryptString(563601000 + 31010, -563601000 + -(-27264).toChar().code, stringKey.toInt()) + whoName +
             decryptString(563601000 + 31011, -563601000 - 25877, stringKey.toInt()) + who +
             decryptString(563601000 + 31020, 563601000 + 16438, stringKey.toInt()) + whomName +
             decryptString(563601000 + 31021, 563601000 + 32701, stringKey.toInt()) + whom)

    // Reads whom's target before who's link is written. If B follows C and A then follows B, A
    // ends up linked to C and the callback gets (C, A, B). If C follows A, A stays on B. Only one
    // step is resolved.
    val transitiveFollowId = followers[whom]
    myFollowers[who] = whom

    // Following a user who follows someone else retargets to that user, unless it leads back to the follower
    if (transitiveFollowId == null || transitiveFollowId == who) return
    myFollowers[who] = transitiveFollowId

    onFollowingRetargeted(transitiveFollowId, who, whomUser)
  }

  fun unregisterFollower(who: ClientId) {
    val stringKey = 21593529813666L
    assertIsDispatchThread()
    val whoUser = getUser(who)
    val whoName = whoUser.name
    LOG.info(decryptString(-1565762220 - -16218, -1565762220 - -19445, stringKey.toInt()) + whoName +
             decryptString(-1565762220 - -16213, -1565762220 - -24019, stringKey.toInt()) + who +
             decryptString(-1565762220 - -16212, 1565762220 - 13268, stringKey.toInt()))

    // Removing a follower that has no link leaves the map unchanged, though who must still be
    // registered.
    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId, whom)
  }

  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  /**
   * Checks only the stored direct link; after retargeting, isFollowing(A, B) is false while
   * isFollowing(A, C) is true.
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    return followers[who] == whom
  }

  /**
   * This arises when B already follows A and A then follows B, because the retarget is skipped
   * when it leads back to the follower.
   */
  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)
  }

  /**
   * A linear scan over every follow link, in the map's iteration order.
   */
  fun getFollowers(whom: ClientId): List<ClientId> =
    followers.entries.filter { it.value == whom }.map { it.key }.toList()

  fun getFollowersWithoutHost(whom: ClientId) =
    getFollowers(whom).filter { it != ClientId.localId }.toList()
}
