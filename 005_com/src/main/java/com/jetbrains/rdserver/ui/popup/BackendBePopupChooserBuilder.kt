/*
 * Builds list, table and tree chooser popups for a client session, keeping the standard builder's
 * behaviour while also capturing each option for a backend popup. Each overriding setter first
 * records its value in one of two shared objects, popup-wide options in a BePopupSettings and
 * item-level options such as callbacks, filtering, selection and font in a
 * BeListPopupContentProvider, then delegates to the base builder so both hold the same value.
 * Setters that touch neither object only delegate. Options therefore need to be set before
 * createPopup. That call attaches the collected provider to the popup it returns, either the one
 * the base builder made or a new BackendBeAbstractPopup built from both objects.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.GenericListComponentUpdater
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.PopupChooserBuilder
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.intellij.util.Processor
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.popup.settings.BeListPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings

import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import java.awt.event.ActionListener

import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.ListCellRenderer

class BackendBePopupChooserBuilder<T> : PopupChooserBuilder<T> {

  /**
   * Holds popup-wide options gathered from setters; createPopup reads its session and passes the
   * whole object to a new popup.
   */
  private val settings: BePopupSettings
  /**
   * Holds item-level options gathered from setters; createPopup always attaches it to whichever
   * popup it returns.
   */
  private val contentProvider: BeListPopupContentProvider<T>

  /**
   * All three constructors follow the same steps and differ only in the component handed to both
   * the base builder and the provider.
   */
  constructor(session: ClientAppSession, table: JTable) : super(table) {
    contentProvider = BeListPopupContentProvider(table)
    // The provider must already exist here, because modifySettings runs on the fresh settings
    // before any setter is called; a later setter writing the same field replaces whatever
    // modifySettings put there.
    settings = BePopupSettings(session).also {
      contentProvider.modifySettings(it)
    }
  }

  constructor(session: ClientAppSession, jList: JList<T>) : super(jList) {
    contentProvider = BeListPopupContentProvider(jList)
    settings = BePopupSettings(session).also {
      contentProvider.modifySettings(it)
    }
  }

  constructor(session: ClientAppSession, tree: JTree) : super(tree) {
    contentProvider = BeListPopupContentProvider(tree)
    settings = BePopupSettings(session).also {
    contentProvider.modifySettings(it)
    }
  }

  /**
   * Returns this instead of the base builder's result, so chained calls keep going through these
   * overrides.
   */
  override fun setTitle(title: String): PopupChooserBuilder<T> {
    settings.title = title
    super.setTitle(title)
    return this
  }

  /**
   * The Consumer and Runnable overloads write separate provider fields, so setting one leaves the
   * other as it was.
   */
  override fun setItemChosenCallback(callback: Consumer<in T>): IPopupChooserBuilder<T> {
    contentProvider.itemChosenCallBack = callback
    return super.setItemChosenCallback(callback)
  }

  /**
   * Receives the whole chosen set in one call, for multi-selection.
   */
  override fun setItemsChosenCallback(callback: Consumer<in Set<T>>): IPopupChooserBuilder<T> {
    contentProvider.itemsChosenCallBack = callback
    return super.setItemsChosenCallback(callback)
  }

  override fun setItemChosenCallback(runnable: Runnable): PopupChooserBuilder<T> {
    contentProvider.itemChosenRunnable = runnable
    return super.setItemChosenCallback(runnable)
  }

  override fun setSouthComponent(cmp: JComponent): PopupChooserBuilder<T> {
    settings.footer = cmp
    return super.setSouthComponent(cmp)
  }

  /**
   * A null callback is stored as it is, replacing any earlier one.
   */
  override fun setCouldPin(callback: Processor<in JBPopup>?): PopupChooserBuilder<T> {
    settings.pinCallback = callback
    return super.setCouldPin(callback)
  }

  override fun setRequestFocus(requestFocus: Boolean): PopupChooserBuilder<T> {
    settings.requestFocus = requestFocus
    return super.setRequestFocus(requestFocus)
  }

  override fun setResizable(forceResizable: Boolean): PopupChooserBuilder<T> {
    settings.resizable = forceResizable
    return super.setResizable(forceResizable)
  }

  override fun setMovable(forceMovable: Boolean): PopupChooserBuilder<T> {
    settings.movable = forceMovable
    return super.setMovable(forceMovable)
  }

  override fun setDimensionServiceKey(key: String?): PopupChooserBuilder<T> {
    settings.dimensionServiceKey = key
    return super.setDimensionServiceKey(key)
  }

  override fun setUseDimensionServiceForXYLocation(use: Boolean): PopupChooserBuilder<T> {
    settings.useKeyForXYLocation = use
    return super.setUseDimensionServiceForXYLocation(use)
  }

  override fun setCommandButton(commandButton: ActiveComponent): PopupChooserBuilder<T> {
    settings.rightToolbarComponent = commandButton
    return super.setCommandButton(commandButton)
  }

  override fun setModalContext(modalContext: Boolean): PopupChooserBuilder<T> {
    settings.modal = modalContext
    return super.setModalContext(modalContext)
  }

  override fun setMinSize(dimension: Dimension?): PopupChooserBuilder<T> {
    settings.minimumSize = dimension
    return super.setMinSize(dimension)
  }

  /**
   * Only the base builder records this key binding; neither settings nor the provider sees it.
   */
  override fun registerKeyboardAction(keyStroke: KeyStroke?, actionListener: ActionListener?): PopupChooserBuilder<T> {
    return super.registerKeyboardAction(keyStroke, actionListener)
  }

  override fun setCancelKeyEnabled(enabled: Boolean): PopupChooserBuilder<T> {
    settings.cancelKeyEnabled = enabled
    return super.setCancelKeyEnabled(enabled)
  }

  /**
   * A null callback is stored as it is; the Computable's Boolean result is left for the popup to
   * interpret.
   */
  override fun setCancelCallback(callback: Computable<Boolean>?): PopupChooserBuilder<T> {
    settings.cancelCallback = callback
    return super.setCancelCallback(callback)
  }

  override fun setCancelOnClickOutside(cancelOnClickOutside: Boolean): PopupChooserBuilder<T> {
    settings.cancelOnClickOutside = cancelOnClickOutside
    return super.setCancelOnClickOutside(cancelOnClickOutside)
  }

  override fun setSettingButton(button: Component?): PopupChooserBuilder<T> {
    settings.leftToolbarComponent = button
    return super.setSettingButton(button)
  }

  override fun addListener(listener: JBPopupListener?): PopupChooserBuilder<T> {
    // Listeners build up: each call appends, a repeated listener is added again and null is
    // appended as well.
    settings.popupListeners.add(listener)
    return super.addListener(listener)
  }

  override fun setFilteringEnabled(namer: Function<Any, String>?): PopupChooserBuilder<T> {
    // Wraps the untyped namer in a Function<T, String> that forwards each item to namer.fun; a
    // null namer clears the field. This setter and setNamerForFiltering write the same field, so
    // the last call wins.
    contentProvider.namerForFiltering = if (namer == null) null else Function<T, String> { namer.`fun`(it) }
    return super.setFilteringEnabled(namer)
  }

  override fun setNamerForFiltering(namer: Function<in T, String>?): PopupChooserBuilder<T> {
    contentProvider.namerForFiltering = namer
    return super.setNamerForFiltering(namer)
  }

  override fun setFilterAlwaysVisible(state: Boolean): PopupChooserBuilder<T> {
    contentProvider.filterAlwaysVisible = state
    return super.setFilterAlwaysVisible(state)
  }

  /**
   * The flag is copied to the provider as given.
   */
  override fun setAutoSelectIfEmpty(autoSelect: Boolean): PopupChooserBuilder<T> {
    contentProvider.autoSelectIfEmpty = autoSelect
    return super.setAutoSelectIfEmpty(autoSelect)
  }

  override fun setSelectionMode(selection: Int): IPopupChooserBuilder<T> {
    return super.setSelectionMode(selection)
  }

  /**
   * The provider keeps only the scroll flag; the preselected value itself goes to the base builder
   * alone.
   */
  override fun setSelectedValue(preselection: T, shouldScroll: Boolean): IPopupChooserBuilder<T> {
    contentProvider.shouldScrollToPreselectedValue = shouldScroll
    return super.setSelectedValue(preselection, shouldScroll)
  }

  override fun setItemSelectedCallback(c: Consumer<in T>?): IPopupChooserBuilder<T> {
    // A null consumer is stored as it is, replacing any earlier one.
    contentProvider.itemSelectedCallback = c
    return super.setItemSelectedCallback(c)
  }

  /**
   * The font is applied through the provider's own setter and then passed to the base builder.
   */
  override fun setFont(f: Font?): IPopupChooserBuilder<T> {
    contentProvider.setFont(f)
    return super.setFont(f)
  }

  override fun setRenderer(renderer: ListCellRenderer<in T>?): IPopupChooserBuilder<T> {
    val res = super.setRenderer(renderer)
    return res
  }

  /**
   * The base popup is created inside allowComponentPopup for this session, so creation goes
   * through the helper rather than being called directly.
   */
  override fun createPopup(): JBPopup {
    val popup = BackendFeelLuckyUiHelper.getInstance(settings.session).allowComponentPopup { super.createPopup() }
    // When the base builder already produced a backend popup, it is reused and only its content
    // provider is attached.
    if (popup is BackendBeAbstractPopup) {
      popup.popupContentProvider = contentProvider
      return popup
    }
    // Otherwise the popup built by the base builder is not returned; a new backend popup is built
    // from the collected settings and provider instead.
    return BackendBeAbstractPopup(settings, contentProvider)
  }

  override fun getBackgroundUpdater(): GenericListComponentUpdater<T>? {
    return super.getBackgroundUpdater()
  }

  override fun withHintUpdateSupply(): IPopupChooserBuilder<T> {
    return super.withHintUpdateSupply()
  }

  override fun addAdditionalChooseKeystroke(keyStroke: KeyStroke?): PopupChooserBuilder<T> {
    return super.addAdditionalChooseKeystroke(keyStroke)
  }

  override fun setContentSplitter(splitter: JBSplitter): PopupChooserBuilder<T> {
    return super.setContentSplitter(splitter)
  }

  override fun setAdText(ad: String?): PopupChooserBuilder<T> {
    return super.setAdText(ad)
  }

  override fun setAccessibleName(title: String?): IPopupChooserBuilder<T> {
    return super.setAccessibleName(title)
  }

  override fun getVisibleRowCount(): Int {
    return super.getVisibleRowCount()
  }

  override fun setVisibleRowCount(visibleRowCount: Int): IPopupChooserBuilder<T> {
    return super.setVisibleRowCount(visibleRowCount)
  }

  override fun setCloseOnEnter(closeOnEnter: Boolean): PopupChooserBuilder<T> {
    // Stored in the provider and passed on, so both sides apply the same Enter behaviour.
    contentProvider.closeOnEnter = closeOnEnter
    return super.setCloseOnEnter(closeOnEnter)
  }

  override fun setFocusOwners(focusOwners: Array<Component>): PopupChooserBuilder<T> {
    return super.setFocusOwners(focusOwners)
  }

  /**
   * Settings receive the ad text only; the alignment reaches the base builder alone.
   */
  override fun setAdText(ad: String?, alignment: Int): PopupChooserBuilder<T> {
    settings.setAdText(ad)
    return super.setAdText(ad, alignment)
  }

  override fun getItemsNamer(): Function<in T, String>? {
    return super.getItemsNamer()
  }

  /**
   * Returns a new, empty JBScrollPane on every call, not the pane wrapping the chooser component.
   */
  fun getScrollPane(): JScrollPane {
    return JBScrollPane()
  }

  override fun getChooserComponent(): JComponent {
    return super.getChooserComponent()
  }

  override fun setEastComponent(cmp: JComponent): PopupChooserBuilder<T> {
    return super.setEastComponent(cmp)
  }

  override fun setAlpha(alpha: Float): PopupChooserBuilder<T> {
    return super.setAlpha(alpha)
  }

  override fun setMayBeParent(mayBeParent: Boolean): PopupChooserBuilder<T> {
    return super.setMayBeParent(mayBeParent)
  }

  override fun getPreferableFocusComponent(): JComponent {
    return super.getPreferableFocusComponent()
  }

  override fun addCenterComponentToContentPane(contentPane: JPanel?, component: JComponent?) {
    super.addCenterComponentToContentPane(contentPane, component)
  }

  override fun setAutoselectOnMouseMove(doAutoSelect: Boolean): PopupChooserBuilder<T> {
    // Stored in the provider and passed on; isAutoselectOnMouseMove below reads the base builder's
    // value, not the provider's.
    contentProvider.autoselectOnMove = doAutoSelect
    return super.setAutoselectOnMouseMove(doAutoSelect)
  }

  override fun isAutoselectOnMouseMove(): Boolean {
    return super.isAutoselectOnMouseMove()
  }

  override fun setCancelOnWindowDeactivation(cancelOnWindowDeactivation: Boolean): PopupChooserBuilder<T> {
    // Like the other cancel options, the flag goes into settings and is read by the popup built in
    // createPopup.
    settings.cancelOnWindowDeactivation = cancelOnWindowDeactivation
    return super.setCancelOnWindowDeactivation(cancelOnWindowDeactivation)
  }

  override fun setCancelOnOtherWindowOpen(cancelOnWindow: Boolean): IPopupChooserBuilder<T> {
    // Recorded separately from cancelOnWindowDeactivation, so the two cancel conditions can be set
    // independently.
    settings.cancelOnOtherWindowOpen = cancelOnWindow
    return super.setCancelOnOtherWindowOpen(cancelOnWindow)
  }

  override fun setAutoPackHeightOnFiltering(autoPackHeightOnFiltering: Boolean): IPopupChooserBuilder<T> {
    return super.setAutoPackHeightOnFiltering(autoPackHeightOnFiltering)
  }

  override fun isAutoPackHeightOnFiltering(): Boolean {
    return super.isAutoPackHeightOnFiltering()
  }

}
