/*
 * Builds a popup menu model of intention actions for a remote frontend and then serves the
 * requests the frontend sends back for it. createModel turns the cached intentions into model
 * items, giving each a numeric id and recording it in the per-menu maps. It wires execute, preview
 * and submenu-expansion requests to handlers that look the id up again, so ids must be assigned
 * before any request for them arrives. executeItem and previewItem both hide hints first and bail
 * out early when the lifetime, project or editor is gone or the action is unusable in dumb mode.
 * Log text comes from a table in the companion that is unpacked once and decoded lazily per slot.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdExpandSubmenuRequest
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import javax.swing.Icon

/**
 * One instance serves one menu shown for one editor, and its id maps live as long as the instance
 * does.
 */
class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {
  /**
   * Holds only top-level entries, which are created by the CachedIntentions overload of
   * convertItem. It supplies option actions for submenus and fix offsets for previews.
   */
  private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
  /**
   * Holds every id handed out, including submenu children, so any id the frontend can send maps to
   * an action here.
   */
  private val actionsById = mutableMapOf<Int, IntentionAction>()

  /**
   * Items are converted, and their ids registered, before the handlers are attached. The model is
   * marked prepared only after all wiring is done.
   */
  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    val model = RdPopupMenuModel(listOf(), RdDefaultPopupWindowContext(), null, true, true)
    model.items.set(RdPopupMenuModelItems(convertItems(cachedIntentions, session), 0, 0))
    // The handlers receive this menu instance, so they work on the same id maps filled above.
    model.executeItem.setSuspendPreserveClientId(handler = AltEnterMenuCreateModelClosure(this))
    model.previewItem.setSuspendPreserveClientId(handler = AltEnterMenuCreateModelClosure2(this))
    // The submenu is built lazily for each non-null expand request. It gets fresh ids for the
    // option actions, separate from the child ids already created eagerly in doConvertItem.
    model.expandSubmenu.viewNotNull(lifetime) { lf: Lifetime, r: RdExpandSubmenuRequest ->
      val item = itemsById[r.expandedItem]
      // A child id is only in actionsById, not itemsById, so expanding it only takes the logging
      // branch and sets no submenu.
      if (item != null) {
        LOG.debug("${decodeString(-1156954890 - -14924, -1156954890 - 4790, 88548183773866L.toInt())}${r.expandedItem}")
        val submenu =
          RdPopupSubmenuModel(null, true, true)
        submenu.items.set(RdPopupMenuModelItems(convertItems(item.optionActions, session), 0, 0))
        submenu.executeItem.setSuspendPreserveClientId(handler = AltEnterMenuCreateModelClosure3x1(this))
        // The submenu's execute handler is attached before it is marked prepared and published
        // through r.submenu.
        submenu.isPrepared.set(true)
        r.submenu.set(submenu)
      }
      else {
        LOG.debug("${decodeString(-1156954890 - -14950, -1156954890 - -12709, 88548183773866L.toInt())}${r.expandedItem}")
      }
    }
    model.isPrepared.set(true)
    return model
  }

  /**
   * Returns true for an unknown id or a vanished lifetime, project or editor. It returns false
   * when the action is unusable in dumb mode or the editor has no PSI file. Otherwise it returns
   * whatever the marker helper yields from the invocation.
   */
  internal suspend fun executeItem(lifetime: Lifetime, id: Int): Boolean {
    val action = actionsById[id] ?: return true
    // Hints are hidden before the liveness checks, so they disappear even when nothing is run.
    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) return true
    if (session.project.isDisposed) return true
    if (editor.isDisposed) return true

    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) {
      return false
    }

    // The PSI file is read with documents committed, so the action sees PSI that matches the
    // editor text.
    val file: PsiFile = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false

    val backendFeelLuckyUiHelper = BackendFeelLuckyUiHelper.getInstance(session.appSession)
    // The invocation is wrapped in a token built from the chosen action, so the helper can
    // associate the UI interaction with it.
    return backendFeelLuckyUiHelper.executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(action)) {
      // The non-cancelable section keeps the chosen action from being interrupted partway by
      // cancellation.
      Cancellation.withNonCancelableSection().use {
        ShowIntentionActionsHandler.chooseActionAndInvoke(
          file,
          editor,
          action,
          action.text,
        )
      }
    }
  }

  /**
   * Every bail-out returns null, so the frontend cannot tell an unknown id from a disposed editor
   * or an empty preview.
   */
  internal suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
    val action = actionsById[id] ?: return null
    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) return null
    if (session.project.isDisposed) return null
    if (editor.isDisposed) return null

    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) {
      return null
    }

    // Preview computation runs inside a read action with committed documents and returns null if
    // the editor has no PSI file.
    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      val file: PsiFile = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null
      // Submenu children are absent from itemsById, so their preview uses -1 as the fix offset.
      val fixOffset = itemsById[id]?.fixOffset ?: -1
      val diff = IntentionPreviewComputable(session.project, action, file, editor, fixOffset).call()
      val previewInfo = diff.toRd()
      // A null conversion is traced with the diff's class name and value, but only when trace
      // logging is on.
      if (previewInfo == null && LOG.isTraceEnabled) {
        LOG.trace("${decodeString(1732352190 - (-4197).toChar().code, -1732352190 - -((-3696).toChar().code), 139897407063255L.toInt())}${diff.javaClass.simpleName}${decodeString(1732352190 - (-4196).toChar().code, -1732352190 - -((-25310).toChar().code), 139897407063255L.toInt())}$diff")
      }
      previewInfo
    }
  }

  /**
   * Unsupported actions are filtered out before mapping, so ids are allocated only for items that
   * are actually sent.
   */
  private fun convertItems(actions: CachedIntentions, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return actions.allActions.filter { isSupported(it.action, session) }.map { convertItem(it, actions.getIcon(it), actions.getKind(it), session) }
  }

  /**
   * Used for option actions, which get kind Other and take their icon from the action itself
   * rather than from the cache.
   */
  private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return intentions.filter { isSupported(it, session) }.map { convertItem(it, listOf(), session) }
  }

  /**
   * The controller sees every action. Other sessions get everything except RunInspectionIntention.
   */
  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
    if (projectSession.isController) return true

    return when (action) {
      is RunInspectionIntention -> false
      else -> true
    }
  }

  private fun CachedIntentions.getKind(action: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    // The first matching list wins. An action present in both errorFixes and intentions is
    // reported as ErrorFix.
    return when {
      action in errorFixes -> RdPopupMenuItemKind.ErrorFix
      action in inspectionFixes -> RdPopupMenuItemKind.InspectionFix
      action in intentions -> RdPopupMenuItemKind.Intention
      action in gutters -> RdPopupMenuItemKind.Gutter
      action in notifications -> RdPopupMenuItemKind.Notification
      else -> RdPopupMenuItemKind.Other
    }
  }

  /**
   * Returns null for actions without a priority, leaving ordering to the frontend.
   */
  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
    // Unwrapping lets a delegate around a PriorityAction still report the wrapped action's
    // priority.
    val unwrapped = IntentionActionDelegate.unwrap(intention)
    if (unwrapped !is PriorityAction) return null
    return when (unwrapped.priority) {
      PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
      PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
      PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
      PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
      PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
    }
  }

  private fun convertItem(item: IntentionActionWithTextCaching, icon: Icon?, kind: RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
    // Each item gets a unique id that the frontend refers to
    val id = idCounter.incrementAndGet()
    // Both maps get the entry, so preview can also read the cached item's fixOffset.
    itemsById[id] = item
    actionsById[id] = item.action

    return doConvertItem(item.action, id, icon, item.optionActions, kind, session)
  }

  /**
   * Child entries are registered only in actionsById. They are built with an empty children list,
   * so recursion stops one level down.
   */
  private fun convertItem(intention: IntentionAction, children: List<IntentionAction>, session: ClientProjectSession): RdPopupMenuModelItem {
    // Flag 0 is passed to getIcon. Non-Iconable actions get no icon.
    val icon = (intention as? Iconable)?.getIcon(0)
    val id = idCounter.incrementAndGet()
    actionsById[id] = intention

    return doConvertItem(intention, id, icon, children, RdPopupMenuItemKind.Other, session)
  }

  /**
   * Children are converted eagerly here, and their presence sets the submenu flag.
   */
  private fun doConvertItem(intention: IntentionAction,
                            itemId: Int,
                            icon: Icon?,
                            children: List<IntentionAction>,
                            kind: RdPopupMenuItemKind,
                            session: ClientProjectSession): RdPopupMenuModelItem {
    // Extra display properties are sent only for CustomizableIntentionAction; other actions send
    // null.
    val properties = if (intention is CustomizableIntentionAction) {
      RdCustomizableIntentionActionProperties(intention.isShowIcon,
                                              intention.isSelectable,
                                              intention.isShowSubmenu,
                                              intention.tooltipText)
    } else null
    // The shortcut column shows only the first string of the shortcut presentation, or nothing
    // when the action has no shortcut set.
    return RdPopupMenuModelItem(
      itemId, icon?.toModel(), null, intention.text.toRichAttributedText(),
      IntentionActionWithTextCaching.getShortcutSet(intention)?.getStringPresentation()?.firstOrNull()?.toRichAttributedText(),
      tryGetActionId(intention), null, null, false, true, children.isNotEmpty(), false,
      convertItems(children, session), kind, getPriority(intention), properties,
    )
  }

  /**
   * An id is looked up only when the intention is also an AnAction. ActionManager may still return
   * null for one that is not registered.
   */
  private fun tryGetActionId(intention: IntentionAction): String? {
    return if (intention is AnAction) ActionManager.getInstance().getId(intention) else null
  }

  /**
   * The state here is shared by every AltEnterMenu instance in the process.
   */
  private companion object {
    private val LOG = com.intellij.openapi.diagnostic.Logger.getInstance(AltEnterMenu::class.java)
    /**
     * Shared across instances, so ids from different menus do not collide. incrementAndGet makes
     * the first id 1.
     */
    private val idCounter = java.util.concurrent.atomic.AtomicInteger()
    /**
     * Filled once by init with up to 20 entries, indexed by the slot that decodeString computes.
     */
    private val stringTable: Array<String?>
    /**
     * Decoded strings per slot, filled on first request and reused afterwards.
     */
    private val stringCache = arrayOfNulls<String>(20)

    // Unpacks the packed string table in two passes with different keys
    init {
      val strings = arrayOfNulls<String>(20)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk has a fixed length. Every later chunk length is read from the character
      // that follows the previous chunk.
      var chunkLength = 7
      var position = -1
      var key = 96
      var secondPass = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 64
            1 -> 84
            2 -> 121
            3 -> 99
            4 -> 66
            5 -> 5
            else -> 89
          }
          // Each character is XORed with the pass key combined with one of seven masks, picked by
          // its position modulo 7.
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // When characters remain, the one at position holds the next chunk length. The
        // pre-increment at the loop top then skips over it.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // After the second source is exhausted the loop stops; otherwise it resets with new data,
        // a chunk length of 31 and key 121.
        if (secondPass) break
        data = ""
        dataLength = data.length
        chunkLength = 31
        position = -1
        key = 121
        secondPass = true
      }
      stringTable = strings
    }

    // Decodes an entry of the string table on first use and caches it
    fun decodeString(index: Int, key: Int, seed: Int): String {
      // The slot must fall in 0..19, the size of both arrays; the mask keeps only the low 16 bits.
      val slot = (index xor seed xor 0x6de6) and 0xffff
      if (stringCache[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        // The low byte of the stored first character selects a shift from the fixed table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 232
          1 -> 220
          2 -> 132
          3 -> 80
          4 -> 29
          5 -> 46
          6 -> 157
          7 -> 116
          8 -> 216
          9 -> 142
          10 -> 231
          11 -> 188
          12 -> 45
          13 -> 253
          14 -> 21
          15 -> 155
          16 -> 75
          17 -> 23
          18 -> 235
          19 -> 16
          20 -> 206
          21 -> 93
          22 -> 138
          23 -> 86
          24 -> 185
          25 -> 160
          26 -> 118
          27 -> 117
          28 -> 11
          29 -> 154
          30 -> 74
          31 -> 5
          32 -> 108
          33 -> 32
          34 -> 98
          35 -> 62
          36 -> 255
          37 -> 182
          38 -> 40
          39 -> 162
          40 -> 52
          41 -> 100
          42 -> 218
          43 -> 202
          44 -> 14
          45 -> 126
          46 -> 179
          47 -> 61
          48 -> 114
          49 -> 241
          50 -> 83
          51 -> 125
          52 -> 34
          53 -> 148
          54 -> 35
          55 -> 164
          56 -> 133
          57 -> 106
          58 -> 12
          59 -> 64
          60 -> 107
          61 -> 171
          62 -> 94
          63 -> 163
          64 -> 221
          65 -> 120
          66 -> 72
          67 -> 226
          68 -> 7
          69 -> 79
          70 -> 245
          71 -> 28
          72 -> 66
          73 -> 123
          74 -> 239
          75 -> 43
          76 -> 175
          77 -> 249
          78 -> 84
          79 -> 247
          80 -> 124
          81 -> 174
          82 -> 237
          83 -> 115
          84 -> 233
          85 -> 44
          86 -> 104
          87 -> 53
          88 -> 250
          89 -> 252
          90 -> 136
          91 -> 229
          92 -> 195
          93 -> 198
          94 -> 82
          95 -> 197
          96 -> 199
          97 -> 129
          98 -> 240
          99 -> 57
          100 -> 149
          101 -> 20
          102 -> 19
          103 -> 183
          104 -> 177
          105 -> 42
          106 -> 99
          107 -> 228
          108 -> 211
          109 -> 191
          110 -> 47
          111 -> 122
          112 -> 196
          113 -> 33
          114 -> 139
          115 -> 41
          116 -> 113
          117 -> 103
          118 -> 145
          119 -> 213
          120 -> 15
          121 -> 30
          122 -> 192
          123 -> 95
          124 -> 222
          125 -> 4
          126 -> 49
          127 -> 194
          128 -> 173
          129 -> 158
          130 -> 151
          131 -> 187
          132 -> 223
          133 -> 31
          134 -> 156
          135 -> 141
          136 -> 214
          137 -> 210
          138 -> 224
          139 -> 88
          140 -> 65
          141 -> 10
          142 -> 236
          143 -> 54
          144 -> 89
          145 -> 119
          146 -> 67
          147 -> 203
          148 -> 6
          149 -> 48
          150 -> 50
          151 -> 217
          152 -> 181
          153 -> 150
          154 -> 101
          155 -> 73
          156 -> 36
          157 -> 77
          158 -> 251
          159 -> 201
          160 -> 134
          161 -> 25
          162 -> 200
          163 -> 178
          164 -> 68
          165 -> 96
          166 -> 58
          167 -> 243
          168 -> 244
          169 -> 212
          170 -> 91
          171 -> 76
          172 -> 227
          173 -> 121
          174 -> 170
          175 -> 60
          176 -> 146
          177 -> 97
          178 -> 238
          179 -> 0
          180 -> 71
          181 -> 110
          182 -> 144
          183 -> 59
          184 -> 17
          185 -> 1
          186 -> 56
          187 -> 127
          188 -> 18
          189 -> 189
          190 -> 190
          191 -> 207
          192 -> 169
          193 -> 128
          194 -> 230
          195 -> 172
          196 -> 166
          197 -> 254
          198 -> 87
          199 -> 140
          200 -> 219
          201 -> 193
          202 -> 242
          203 -> 130
          204 -> 186
          205 -> 63
          206 -> 111
          207 -> 70
          208 -> 8
          209 -> 152
          210 -> 2
          211 -> 105
          212 -> 9
          213 -> 209
          214 -> 27
          215 -> 37
          216 -> 13
          217 -> 135
          218 -> 165
          219 -> 205
          220 -> 51
          221 -> 81
          222 -> 55
          223 -> 38
          224 -> 24
          225 -> 137
          226 -> 147
          227 -> 109
          228 -> 22
          229 -> 3
          230 -> 153
          231 -> 143
          232 -> 225
          233 -> 78
          234 -> 92
          235 -> 112
          236 -> 234
          237 -> 159
          238 -> 102
          239 -> 176
          240 -> 69
          241 -> 248
          242 -> 90
          243 -> 167
          244 -> 85
          245 -> 204
          246 -> 184
          247 -> 180
          248 -> 168
          249 -> 26
          250 -> 39
          251 -> 208
          252 -> 215
          253 -> 131
          254 -> 246
          else -> 161
        }
        // Example: if mixedKey's low byte is 10 and shift is 232, then 10 - 232 = -222, and adding
        // 256 gives an even key of 34.
        val mixedKey = key xor seed
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from bits 8 to 15 of mixedKey and is wrapped into 0..255 the same way.
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, so each stream's key depends only on
        // its own earlier output.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits, then mixed with the decoded character;
            // for example 1 becomes 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean the work above runs at most once per slot unless two threads
        // race on the same slot.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }
}
