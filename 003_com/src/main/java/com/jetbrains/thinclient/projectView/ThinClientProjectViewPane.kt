/*
 * Presents a thin-client project tree as an IDE project view pane, taking its id, weight, title
 * and icon from binding.model and turning off every platform layout option. The Swing tree reads
 * ThinClientTreeModel through an AsyncTreeModel, and createComponent builds that tree once and
 * wraps it in a reused scroll pane. Selection requests visit the async model to find and reveal a
 * path, and fall back to selectInTarget by file when no node id matches. Refresh methods gather
 * tree paths through the async model and pass them back to ThinClientTreeModel.refresh.
 * treeProperty holds the live tree from the end of createComponent until dispose.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.event.MouseAdapter
import java.util.ArrayList
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Also implements the async-select contract, so callers can wait on selectCB's ActionCallback
 * instead of assuming the selection happens at once.
 */
class ThinClientProjectViewPane(val binding : ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the wrapper's parent disposable, so the async model is released together
   * with the pane.
   */
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created on the first createComponent call and returned again on later calls instead of being
   * rebuilt.
   */
  private var myPanel: JComponent? = null

  val model : ThinClientTreeModel
    get() = myTreeModel

  override fun getId() : String = binding.model.id

  override fun getWeight() : Int = binding.model.weight

  override fun getTitle() : String = binding.model.name

  /**
   * Falls back to the standard project tool window icon when the model has no icon or fromModel
   * yields null.
   */
  override fun getIcon() : Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject


  /**
   * This and the following supports* overrides all return false, so the pane offers none of the
   * platform's ordering, grouping or filtering toggles.
   */
  override fun supportsManualOrder() : Boolean = false

  override fun supportsAbbreviatePackageNames() : Boolean = false

  override fun supportsCompactDirectories() : Boolean = false

  override fun supportsFlattenModules() : Boolean = false

  override fun supportsHideEmptyMiddlePackages() : Boolean = false

  override fun supportsShowExcludedFiles() : Boolean = false

  override fun supportsShowLibraryContents() : Boolean = false

  override fun supportsShowModules() : Boolean = false

  override fun supportsFoldersAlwaysOnTop() : Boolean = false

  override fun supportsSortByType() : Boolean = false

  override fun supportsSortByTime() : Boolean = false

  override fun createComponent() : JComponent {
    // The guard means later calls reuse the same tree, so listeners, actions and drag-and-drop
    // registrations are installed only once.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree.setName(id + decodeString(920635680 - (-24216).toChar().code, -920635680 - -(-15668).toChar().code, 278252286535L.toInt()))
      // With the root hidden and root handles shown, the root's children show as top-level rows
      // that have their own expand handles.
      myTree.setRootVisible(false)
      myTree.setShowsRootHandles(true)
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      // The empty subclass installs the default double-click handling from
      // EditSourceOnDoubleClickHandler.
      object : EditSourceOnDoubleClickHandler.TreeMouseListener(myTree) {
      }.installOn(myTree)
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Published only after the tree is fully set up, so subscribers to treeProperty never get a
      // half-configured tree.
      treeProperty.set(myTree)
      myTree.addMouseListener(object : MouseAdapter() {
      })
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // The context menu is the popup action group from the binding's model, so menu contents are
      // controlled there and not in this pane.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decodeString(920635680 - (-24223).toChar().code, 920635680 - 25723, 278252286535L.toInt()))
    }
    // A later call keeps the existing scroll pane and only re-applies the current look and feel to
    // it.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    // Never null here, because the branch above assigns the panel on the first call.
    return myPanel!!
  }

  override fun dispose() {
    // The property is cleared before the base dispose, so subscribers drop the tree before the
    // pane is torn down.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape clears the cut marker and invalidates the model, so nodes shown as cut are redrawn,
    // and it is enabled only while something is marked.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() : ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e : AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e : AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
    // Enter navigates to the navigatable ids of the event, and it is disabled when there are none.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() : ActionUpdateThread = ActionUpdateThread.EDT
      override fun actionPerformed(e : AnActionEvent) {
        binding.navigate(e.getNavigatableIDs(), true)
      }

      override fun update(e : AnActionEvent) {
        e.presentation.isEnabled = e.getNavigatableIDs().isNotEmpty()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }


  /**
   * One ThinClientCopyPasteProvider object serves delete, copy, cut and paste. The single-item
   * keys are set only when exactly one item is selected, and the file array is null, not empty,
   * when no selected node has a file.
   */
  override fun uiDataSnapshot(sink : DataSink) {
    super.uiDataSnapshot(sink)
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)

    val nodes = getSelectedNodes()
    // Files come from the same selection, and nodes without a virtualFile are dropped. Example:
    // with three nodes selected and only one backed by a file, SELECTED_ITEM is null (three nodes)
    // but VIRTUAL_FILE is that one file.
    val files = getSelectedVirtualFiles()
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, nodes.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, nodes)

    sink.set(CommonDataKeys.VIRTUAL_FILE, files.singleOrNull())
    sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, files.ifEmpty { null })

    // The provider always reports it can open, and it opens by navigating to the event's ids with
    // the extra third flag set.
    sink.set(OpenInRightSplitActionProvider.DATA_KEY,
             object : OpenInRightSplitActionProvider {
               override fun canOpenInRightSplit(e : AnActionEvent) : Boolean = true
               override fun openInRightSplit(e : AnActionEvent) : Boolean {
                 binding.navigate(e.getNavigatableIDs(), true, true)
                 return true
               }
             })
  }


  override fun enableDnD() {
    // Drag-and-drop is set up only if all three checks pass: not headless, enabled by the model,
    // and the registry flag is on; otherwise nothing is registered.
    if (application.isHeadlessEnvironment() || !binding.model.dndEnabled || !Registry.`is`(decodeString(1577951730 + (-629).toChar().code, 1578082800 - (-4756).toChar().code, 33469102115471L.toInt()))) return
    myTree.setDragEnabled(true)
    // The same pane instance backs both the target and the source. Both are registered on myTree,
    // so this must run after the tree exists, as it does in createComponent.
    val target : DnDTarget = ThinClientDnDTarget(this)
    val source : DnDSource = ThinClientDnDSource(this)
    val manager : DnDManager = DnDManager.getInstance()
    manager.registerSource(source, myTree)
    manager.registerTarget(target, myTree)
  }

  /**
   * Delegates to selectCB and discards its callback.
   */
  override fun select(element : Any?, file : VirtualFile?, requestFocus : Boolean) {
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element : Any?, file : VirtualFile?, requestFocus : Boolean) : ActionCallback {
    val result = ActionCallback()
    // An element that is not a ThinClientProjectViewNode gives a null id. The cancelled promise
    // then sends that case down the same onError path as a failed id lookup.
    val id = (element as? ThinClientProjectViewNode ?: null)?.id
    (if (id != null) select(id, requestFocus)
    else Promises.cancelledPromise()).onSuccess {
      result.setDone()
    }.onError {
      // After the id path fails, the result is rejected when there is no file. Otherwise
      // selectInTarget's result for that file decides between done and rejected.
      if (null == file) result.setRejected()
      else selectInTarget.selectIn(myProject, file, requestFocus).onSuccess {
        result.setDone()
      }.onError {
        result.setRejected()
      }
    }
    return result
  }

  /**
   * Builds a visitor that matches the given id against the binding's model. The debug message is
   * built only when debug logging is on.
   */
  fun select(id : Int, requestFocus : Boolean) : Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    if (LOG.isDebugEnabled()) {
      LOG.debug(decodeString(-1342550010 + -(-9969).toChar().code, 1342681080 - (-7911).toChar().code, 75167565259545L.toInt()) + id + decodeString(-1342550010 + -(-9968).toChar().code, -1342681080 - -(-14674).toChar().code, 75167565259545L.toInt()) + requestFocus + "")
    }
    return select(visitor, requestFocus)
  }

  fun select(visitor : TreeVisitor, requestFocus : Boolean) : Promise<TreePath> {
    // promiseMakeVisible walks the tree with the visitor and expands down to the match. Only a
    // non-null path is selected, and focus moves only when requested. The same promise is
    // returned, so callers get the found path.
    return TreeUtil.promiseMakeVisible(getTree(), visitor).onSuccess {
      if (null != it) {
        TreeUtil.selectPath(getTree(), it)
        if (requestFocus) getTree().requestFocus()
      }
    }
  }

  /**
   * Takes selected nodes of any AbstractTreeNode subtype, not only ThinClientProjectViewNode.
   */
  private fun getSelectedNodes() : Array<AbstractTreeNode<*>> = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  private fun getSelectedVirtualFiles() : Array<VirtualFile> =
    getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

  /**
   * Returns the single selectInTarget instance, so this pane and its callers share one target.
   */
  override fun createSelectInTarget() : ThinClientProjectViewSelectInTarget = selectInTarget

  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Null before createComponent and after dispose; otherwise it holds the tree that
   * createComponent built.
   */
  val treeProperty = Property<JTree?>(null)

  /**
   * restoreExpandedPaths is ignored, and a full invalidate is done either way.
   */
  override fun updateFromRoot(restoreExpandedPaths : Boolean) : ActionCallback = updateFromRoot()

  /**
   * Rejected before the component exists, since there is no tree to update. Otherwise the whole
   * model is invalidated, and DONE is returned at once, before any reload completes.
   */
  fun updateFromRoot() : ActionCallback {
    return when (myTree) {
      null -> ActionCallback.REJECTED
      else -> {
        myTreeModel.invalidate()
        ActionCallback.DONE
      }
    }
  }

  /**
   * Visits with allowLoading false, so only nodes that are already loaded are collected. They are
   * then refreshed with structure false, which updates their presentation without asking for new
   * children.
   */
  fun updatePresentationsFromRoot() {
    when (myTree) {
      null -> return
      else -> myTreeModel.runOrInvokeLater {
        val treePathList = ArrayList<TreePath>()
        // Returning CONTINUE for every path makes the visitor walk the whole loaded tree instead
        // of stopping at a match.
        myAsyncTreeModel.accept(TreeVisitor { treePath -> treePathList.add(treePath); TreeVisitor.Action.CONTINUE }, false)
          .onSuccess {
            myTreeModel.refresh(treePathList, false)
          }
      }
    }
  }

  /**
   * Refreshes only the single path the visitor finds, and does nothing when it finds none.
   * allowLoading is passed to the search, and structure is passed to the refresh.
   */
  fun refresh(visitor : TreeVisitor, allowLoading : Boolean, structure : Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading)
        .onSuccess { if (null != it) myTreeModel.refresh(listOf(it), structure) }
    }
  }

  companion object {
    private var encodedStrings: Array<String?> = arrayOf()
    private var decodedStrings: Array<String?> = arrayOf()

    // Splits the packed data into length-prefixed segments and unmasks each one
    init {
      val strings = arrayOfNulls<String>(0x19)
      var decodedIndex = 0
      var encodedString = ""
      var encodedLength = "".length
      var segmentLength = '\u0007'
      var position = -1
      var seed = 67
      var secondPart = false

      while (true) {
        position++
        val chars = encodedString.substring(position, position + segmentLength.code).toCharArray()
        var charIndex = 0
        do {
          chars[charIndex] = (chars[charIndex].code xor (seed xor segmentKey(charIndex % 7))).toChar()
          charIndex++
        } while (charIndex < chars.size)
        strings[decodedIndex++] = String(chars).intern()
        position += segmentLength.code
        if (position < encodedLength) {
          segmentLength = encodedString[position]
          continue
        }
        if (secondPart) {
          break
        }
        encodedString = ""
        encodedLength = "".length
        segmentLength = '\u0004'
        position = -1
        seed = 29
        secondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(0x19)
    }

    private fun segmentKey(index : Int) : Int = when (index) {
      0 -> 107
      1 -> 68
      2 -> 58
      3 -> 110
      4 -> 6
      5 -> 101
      else -> 55
    }

    private fun charKey(value : Int) : Int = when (value) {
      0 -> 41
      1 -> 213
      2 -> 3
      3 -> 210
      4 -> 69
      5 -> 83
      6 -> 137
      7 -> 19
      8 -> 140
      9 -> 33
      10 -> 10
      11 -> 139
      12 -> 158
      13 -> 7
      14 -> 156
      15 -> 4
      16 -> 119
      17 -> 208
      18 -> 72
      19 -> 226
      20 -> 155
      21 -> 52
      22 -> 199
      23 -> 224
      24 -> 13
      25 -> 45
      26 -> 102
      27 -> 254
      28 -> 176
      29 -> 122
      30 -> 43
      31 -> 27
      32 -> 211
      33 -> 74
      34 -> 25
      35 -> 134
      36 -> 32
      37 -> 153
      38 -> 143
      39 -> 238
      40 -> 250
      41 -> 131
      42 -> 216
      43 -> 186
      44 -> 246
      45 -> 37
      46 -> 44
      47 -> 70
      48 -> 247
      49 -> 151
      50 -> 141
      51 -> 67
      52 -> 177
      53 -> 174
      54 -> 9
      55 -> 255
      56 -> 53
      57 -> 28
      58 -> 133
      59 -> 115
      60 -> 165
      61 -> 206
      62 -> 175
      63 -> 135
      64 -> 162
      65 -> 232
      66 -> 99
      67 -> 125
      68 -> 109
      69 -> 98
      70 -> 1
      71 -> 85
      72 -> 146
      73 -> 202
      74 -> 123
      75 -> 71
      76 -> 105
      77 -> 172
      78 -> 203
      79 -> 200
      80 -> 152
      81 -> 138
      82 -> 181
      83 -> 128
      84 -> 2
      85 -> 24
      86 -> 244
      87 -> 169
      88 -> 124
      89 -> 218
      90 -> 38
      91 -> 36
      92 -> 214
      93 -> 61
      94 -> 54
      95 -> 80
      96 -> 160
      97 -> 188
      98 -> 73
      99 -> 5
      100 -> 223
      101 -> 243
      102 -> 14
      103 -> 60
      104 -> 171
      105 -> 251
      106 -> 149
      107 -> 62
      108 -> 248
      109 -> 120
      110 -> 204
      111 -> 163
      112 -> 81
      113 -> 245
      114 -> 113
      115 -> 198
      116 -> 150
      117 -> 132
      118 -> 168
      119 -> 179
      120 -> 178
      121 -> 11
      122 -> 170
      123 -> 94
      124 -> 212
      125 -> 111
      126 -> 148
      127 -> 136
      128 -> 18
      129 -> 26
      130 -> 46
      131 -> 76
      132 -> 239
      133 -> 57
      134 -> 167
      135 -> 121
      136 -> 233
      137 -> 118
      138 -> 189
      139 -> 50
      140 -> 108
      141 -> 12
      142 -> 104
      143 -> 16
      144 -> 56
      145 -> 236
      146 -> 114
      147 -> 22
      148 -> 40
      149 -> 49
      150 -> 209
      151 -> 79
      152 -> 21
      153 -> 78
      154 -> 193
      155 -> 215
      156 -> 240
      157 -> 183
      158 -> 234
      159 -> 184
      160 -> 68
      161 -> 230
      162 -> 142
      163 -> 88
      164 -> 35
      165 -> 157
      166 -> 249
      167 -> 34
      168 -> 96
      169 -> 166
      170 -> 48
      171 -> 161
      172 -> 225
      173 -> 241
      174 -> 8
      175 -> 191
      176 -> 84
      177 -> 228
      178 -> 190
      179 -> 173
      180 -> 164
      181 -> 219
      182 -> 185
      183 -> 231
      184 -> 197
      185 -> 77
      186 -> 63
      187 -> 55
      188 -> 23
      189 -> 154
      190 -> 227
      191 -> 222
      192 -> 92
      193 -> 106
      194 -> 86
      195 -> 0
      196 -> 64
      197 -> 15
      198 -> 47
      199 -> 195
      200 -> 87
      201 -> 221
      202 -> 201
      203 -> 116
      204 -> 217
      205 -> 100
      206 -> 65
      207 -> 182
      208 -> 127
      209 -> 207
      210 -> 205
      211 -> 126
      212 -> 31
      213 -> 66
      214 -> 82
      215 -> 97
      216 -> 130
      217 -> 6
      218 -> 91
      219 -> 30
      220 -> 129
      221 -> 93
      222 -> 107
      223 -> 147
      224 -> 252
      225 -> 229
      226 -> 20
      227 -> 237
      228 -> 90
      229 -> 180
      230 -> 101
      231 -> 89
      232 -> 103
      233 -> 95
      234 -> 145
      235 -> 242
      236 -> 42
      237 -> 117
      238 -> 112
      239 -> 220
      240 -> 235
      241 -> 196
      242 -> 110
      243 -> 194
      244 -> 29
      245 -> 51
      246 -> 192
      247 -> 59
      248 -> 58
      249 -> 187
      250 -> 159
      251 -> 39
      252 -> 144
      253 -> 17
      254 -> 253
      else -> 75
    }

    // Lazily unmasks and caches the string selected by the given numbers
    private fun decodeString(keyIndex1 : Int, keyIndex2 : Int, initialValue : Int) : String {
      // The cache index comes from the first and third arguments only, masked to 16 bits.
      val index = (keyIndex1 xor initialValue xor 0xffffd5fc.toInt()) and 0xFFFF
      // Each slot is unmasked at most once and then served from decodedStrings. The two keys come
      // from the second and third arguments, each reduced modulo 256 after subtracting a table
      // value chosen by the first character.
      if (decodedStrings[index] == null) {
        val encodedString = encodedStrings[index]
        val encodedChars = encodedString!!.toCharArray()

        val otherXorBytes = charKey(encodedChars[0].code and 0xFF)
        val xorIntermediate = keyIndex2 xor initialValue
        val firstKey = ((xorIntermediate and 0xFF) - otherXorBytes).let { if (it < 0) it + 0x100 else it }
        val secondKey = (((xorIntermediate and 0xFFFF) ushr 8) - otherXorBytes).let { if (it < 0) it + 0x100 else it }

        var keyA = firstKey
        var keyB = secondKey

        for (i in encodedChars.indices) {
          // Even and odd positions use separate keys, and each key is rotated and mixed with the
          // character just produced, so every character depends on the ones before it at the same
          // parity.
          if (i % 2 == 0) {
            encodedChars[i] = (encodedChars[i].code xor keyA).toChar()
            keyA = ((keyA ushr 3) or (keyA shl 5)) xor encodedChars[i].code and 0xFF
          } else {
            encodedChars[i] = (encodedChars[i].code xor keyB).toChar()
            keyB = ((keyB ushr 3) or (keyB shl 5)) xor encodedChars[i].code and 0xFF
          }
        }

        decodedStrings[index] = String(encodedChars).intern()
      }

      return decodedStrings[index]!!
    }
  }
}
