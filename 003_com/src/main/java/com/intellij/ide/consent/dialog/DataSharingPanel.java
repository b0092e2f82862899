package com.intellij.ide.consent.dialog;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.diagnostics.ConsentPanel;
import com.intellij.ide.diagnostics.SharingToggle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.crypto.ConfigItem;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataSharingPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final AboutModel owner;
  private RemotePropertyItem presenter;
  private ConsentView view;
  private final String title;

  private final Runnable onDone;

  private final @Nullable ConsentPanel consentPanel;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[39];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\r';
    int position = -1;
    int mask = 122;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 107;
            break;
          case 1:
            salt = 104;
            break;
          case 2:
            salt = 60;
            break;
          case 3:
            salt = 107;
            break;
          case 4:
            salt = 7;
            break;
          case 5:
            salt = 48;
            break;
          default:
            salt = 88;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      position = -1;
      mask = 124;
      secondBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(DataSharingPanel.class);
  }

  public DataSharingPanel(@NotNull AboutModel model, @NotNull long key, @NotNull Runnable runnable,
                          @NotNull @NlsSafe EventPayload payload, @NotNull @NlsSafe String productTitle) {
    try {
      long consentKey = key ^ 0x2b4ba630cd9bL;
      long panelKey = key ^ 0x1a6c03244c23L;
      long listenerKey = key ^ 0x6719e4e98556L;
      long contentKey = key ^ 0x1a81b4fa0764L;
      int contentHigh = (int) (contentKey >>> 32);
      int contentLow = (int) (contentKey << 32 >>> 32);
      CardId.getFlags();
      title = productTitle;
      owner = model;
      onDone = runnable;

      Consent declinedConsent;
      Object consentSource = payload;
      if (key >= 0L && payload == (EventPayload) ReflectionAccess.field(6337144840905864213L, key).get(null)) {
        declinedConsent = null;
      }
      else {
        if (key >= 0L) {
          Object[] consentArgs = ReflectionAccess.args(consentKey);
          consentSource = invoke(ReflectionAccess.method(6229512782527854668L, key), null, consentArgs);
        }
        declinedConsent = (Consent) consentSource;
      }
      consentPanel = declinedConsent != null ? new ConsentPanel(panelKey, declinedConsent) : null;

      Object callbackTarget = ReflectionAccess.field(6338659684470076389L, key).get(this);
      Object[] callbackArgs = ReflectionAccess.args(listenerKey, new ConsentCallback(this));
      invoke(ReflectionAccess.method(6229083879465761498L, key), callbackTarget, callbackArgs);

      Object[] contentArgs = ReflectionAccess.args(contentHigh, contentLow, payload);
      invoke(ReflectionAccess.method(6337398559676682196L, key), this, contentArgs);
      setBackground(JBColor.background());

      Object[] modelArgs = ReflectionAccess.args(listenerKey, new ModelCallback(this));
      invoke(ReflectionAccess.method(6229083879465761498L, key), model, modelArgs);
      if (key >= 0L && ProjectHandle.getInstance() != null) {
        CardId.setFlags(new String[3]);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 34508229301009L;
      long checkKey = key ^ 0x14baf7bb9d0aL;
      long hideKey = key ^ 0x35c796b4bacdL;
      long disposeKey = key ^ 0x35c796b4bacdL;
      String[] flags = CardId.getFlags();
      Object[] checkArgs = ReflectionAccess.args(checkKey, ReflectionAccess.field(-3421630592979164475L, key).get(this));
      boolean active = (Boolean) invoke(ReflectionAccess.method(-3422205886831364414L, key), null, checkArgs);
      if (flags == null) {
        if (active) {
          Object hideTarget = ReflectionAccess.field(-3421630592979164475L, key).get(this);
          Object[] hideArgs = ReflectionAccess.args(hideKey);
          invoke(ReflectionAccess.method(-3422102840578459298L, key), hideTarget, hideArgs);
        }
        RemotePropertyItem checkedItem = (RemotePropertyItem) ReflectionAccess.field(-3422666035159280081L, key).get(this);
        Object[] itemArgs = ReflectionAccess.args(checkKey, checkedItem);
        active = (Boolean) invoke(ReflectionAccess.method(-3422205886831364414L, key), null, itemArgs);
      }
      if (!active) {
        return;
      }
      RemotePropertyItem item = (RemotePropertyItem) ReflectionAccess.field(-3422666035159280081L, key).get(this);
      Object[] disposeArgs = ReflectionAccess.args(disposeKey);
      invoke(ReflectionAccess.method(-3419952940511331104L, key), item, disposeArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildContent(int keyHigh, int keyLow, EventPayload payload) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long linkBoxKey = key ^ 0x4538c3c0cf1L;
      long textKey = key ^ 0xf432c029bdaL;
      long listenerKey = key ^ 0x3036fba3e5f4L;
      long consentBoxKey = key ^ 0x733133825052L;
      long reportsBoxKey = key ^ 0x18d6fa6f4aa4L;
      int reportsBoxHigh = (int) (reportsBoxKey >>> 32);
      int reportsBoxLow = (int) (reportsBoxKey << 32 >>> 32);
      long inputPanelKey = key ^ 0x71d551e712faL;
      long stateKey = key ^ 0x710c398a09e8L;
      long targetKey = key ^ 0x7d9850138232L;
      setLayout(new GridBagLayout());
      GridBagConstraints gb = new GridBagConstraints();
      gb.gridx = 0;
      gb.gridy = 0;
      gb.fill = GridBagConstraints.NONE;
      String[] flags = CardId.getFlags();
      gb.anchor = GridBagConstraints.CENTER;
      gb.weightx = 1.0;
      gb.insets = JBInsets.emptyInsets();
      gb.fill = GridBagConstraints.HORIZONTAL;
      Object[] linkBoxArgs = ReflectionAccess.args(linkBoxKey);
      JComponent linkBox = (JComponent) invoke(ReflectionAccess.method(5806660590974467036L, key), this, linkBoxArgs);
      add(linkBox, gb);
      gb.fill = GridBagConstraints.NONE;

      Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel imageLabel = new JLabel();
      Object text = flags;
      if (keyLow < 0) {
        if (flags == null) {
          if (icon != null) {
            gb.gridy++;
            gb.insets = JBUI.insetsBottom(24);
            imageLabel.setIcon(icon);
            add(imageLabel, gb);
          }
          gb.gridy++;
          gb.insets = JBInsets.emptyInsets();
        }
        Object[] textArgs = ReflectionAccess.args(textKey, ReflectionAccess.field(5806562570796246998L, key).get(this));
        text = invoke(ReflectionAccess.method(5805907668302229069L, key), payload, textArgs);
      }
      String labelText = (String) text;
      JLabel textLabel = new JLabel(labelText);
      textLabel.setFont(JBFont.h1());
      add(textLabel, gb);
      Object cardView = ReflectionAccess.field(5806102986775573633L, key).get(this);
      Object[] cardListenerArgs = ReflectionAccess.args(listenerKey, (CardListener) card -> {
        try {
          long lambdaKey = 93239035977538L;
          Icon image = card == (CardId) ReflectionAccess.field(6703241279818501392L, lambdaKey).get(null)
                       ? successIcon : icon;
          imageLabel.setIcon(image);
          String newText = card == (CardId) ReflectionAccess.field(6703241279818501392L, lambdaKey).get(null)
                           ? IdeBundle.message(decode(409069470 - 8751, 409069470 - 12558, (int) lambdaKey),
                                               (String) ReflectionAccess.field(6689587257064467349L, lambdaKey).get(this))
                           : labelText;
          textLabel.setText(newText);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      invoke(ReflectionAccess.method(5853524072078775704L, key), cardView, cardListenerArgs);

      Object[] consentArgs = ReflectionAccess.args(consentBoxKey);
      JComponent consentBox = (JComponent) invoke(ReflectionAccess.method(5806819626550002321L, key), this, consentArgs);
      Object[] reportsArgs = ReflectionAccess.args(reportsBoxHigh, reportsBoxLow);
      JComponent reportsBox = (JComponent) invoke(ReflectionAccess.method(5806694605166292439L, key), this, reportsArgs);
      Object[] inputArgs = ReflectionAccess.args(inputPanelKey);
      JComponent inputPanel = (JComponent) invoke(ReflectionAccess.method(5806400662429488353L, key), this, inputArgs);

      CardLayout cardLayout = new CardLayout();
      JPanel top = new JPanel(cardLayout);
      top.setOpaque(false);
      top.add(((CardId) ReflectionAccess.field(5856360154771026896L, key).get(null)).name(), consentBox);
      top.add(((CardId) ReflectionAccess.field(5856244823635001683L, key).get(null)).name(), reportsBox);
      top.add(decode(155973300 + (char) -11648, 155973300 + (char) -15442, (int) key), inputPanel);

      Object[] initStateArgs = ReflectionAccess.args(ReflectionAccess.field(5806102986775573633L, key).get(this), stateKey);
      String initState = (String) invoke(ReflectionAccess.method(5806308777680833475L, key), payload, initStateArgs);
      cardLayout.show(top, initState);

      boolean addResultPanel;
      if (keyHigh > 0 && flags == null) {
        addResultPanel = payload != (EventPayload) ReflectionAccess.field(5843144520220748825L, key).get(null);
        if (!addResultPanel) {
          Object consentTarget = ReflectionAccess.field(5806102986775573633L, key).get(this);
          Object[] consentListenerArgs = ReflectionAccess.args(targetKey, new ConsentListener(this));
          invoke(ReflectionAccess.method(5842923849503555006L, key), consentTarget, consentListenerArgs);
        }
      }
      else {
        addResultPanel = flags != null;
      }

      if (addResultPanel) {
        ConsentResultPanel resultPanel = new ConsentResultPanel(this, cardLayout, top);
        Object resultTarget = ReflectionAccess.field(5806102986775573633L, key).get(this);
        Object[] resultTargetArgs = ReflectionAccess.args(targetKey, resultPanel);
        invoke(ReflectionAccess.method(5842923849503555006L, key), resultTarget, resultTargetArgs);
        Object resultListener = ReflectionAccess.field(5806102986775573633L, key).get(this);
        Object[] resultListenerArgs = ReflectionAccess.args(listenerKey, resultPanel);
        invoke(ReflectionAccess.method(5853524072078775704L, key), resultListener, resultListenerArgs);
      }

      gb.gridy++;
      gb.fill = GridBagConstraints.BOTH;
      gb.weighty = 1.0;
      add(top, gb);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLinkBox(long key) {
    try {
      long listenerKey = key ^ 0x79cbdc2f8ec3L;
      JBBox box = JBBox.createHorizontalBox();
      box.setMinimumSize(new Dimension(0, 75));
      box.setPreferredSize(new Dimension(0, 75));
      box.setOpaque(false);
      ActionLink backLink = new ActionLink(IdeBundle.message(decode(-2056226160 - -19252, 2056226160 - 18390, (int) key)), event -> {
        try {
          long lambdaKey = 26760045471763L;
          long checkKey = lambdaKey ^ 0x138eea056608L;
          long actionKey = lambdaKey ^ 0x32f38b0a41cfL;
          String[] flags = CardId.getFlags();
          RemotePropertyItem item = (RemotePropertyItem) ReflectionAccess.field(3135130224437996845L, lambdaKey).get(this);
          if (flags == null) {
            Object[] checkArgs = ReflectionAccess.args(checkKey, item);
            boolean active = (Boolean) invoke(ReflectionAccess.method(3135603566917750208L, lambdaKey), null, checkArgs);
            if (!active) {
              return;
            }
            item = (RemotePropertyItem) ReflectionAccess.field(3135130224437996845L, lambdaKey).get(this);
          }
          Object[] actionArgs = ReflectionAccess.args(actionKey);
          invoke(ReflectionAccess.method(3137854313581905890L, lambdaKey), item, actionArgs);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      backLink.setVisible(false);
      backLink.setBorder(JBUI.Borders.empty(12));
      backLink.setAlignmentX(Component.LEFT_ALIGNMENT);
      backLink.setAlignmentY(Component.TOP_ALIGNMENT);
      Object listenerTarget = ReflectionAccess.field(6657006018161784944L, key).get(this);
      Object[] listenerArgs = ReflectionAccess.args(listenerKey, new LinkBoxListener(this, backLink));
      invoke(ReflectionAccess.method(6766438654826852687L, key), listenerTarget, listenerArgs);
      box.add(backLink);
      return box;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createButtonPanel(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long buttonKey = key ^ 0x205d32850c66L;
      long toggleKey = key ^ 0x70d3859996f9L;
      String[] flags = CardId.getFlags();
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      GridBagConstraints gb = new GridBagConstraints();
      gb.gridx = 0;
      gb.gridy = 0;
      gb.fill = GridBagConstraints.NONE;
      gb.anchor = GridBagConstraints.CENTER;
      gb.weightx = 1.0;
      gb.insets = JBUI.insetsTop(22);
      Object okButtonSource = flags;
      boolean createButton = true;
      if (flags != null) {
        add(Box.createVerticalStrut(40), gb);
      }
      else if ((ConsentPanel) ReflectionAccess.field(1887206832958158513L, key).get(this) == null) {
        panel.add(Box.createVerticalStrut(40), gb);
      }
      else {
        panel.add((ConsentPanel) ReflectionAccess.field(1887206832958158513L, key).get(this), gb);
        createButton = keyLow >= 0;
      }
      if (createButton) {
        gb.gridy++;
        gb.insets = JBUI.insetsTop(26);
        Object[] buttonArgs = ReflectionAccess.args(
          IdeBundle.message(decode(-215741220 + -(char) -30390, 215741220 + (char) -30330, (int) key)), buttonKey,
          (ActionListener) event -> {
            try {
              long lambdaKey = 130302301695348L;
              Object[] dismissArgs = ReflectionAccess.args(lambdaKey ^ 0x610a30512c29L);
              invoke(ReflectionAccess.method(-1229755642911080187L, lambdaKey), this, dismissArgs);
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        okButtonSource = invoke(ReflectionAccess.method(1887241038538203422L, key), null, buttonArgs);
      }
      JButton okButton = (JButton) okButtonSource;
      okButton.setPreferredSize(new JBDimension(121, 38));
      okButton.setMinimumSize(new JBDimension(121, 38));
      panel.add(okButton, gb);
      gb.gridy++;

      gb.weighty = 1.0;
      gb.insets = JBInsets.emptyInsets();

      panel.add(Box.createGlue(), gb);

      gb.gridy++;
      gb.weighty = 0.0;
      gb.anchor = GridBagConstraints.WEST;
      gb.insets = JBUI.insets(0, 20, 20, 0);
      SharingToggle settingsButton =
        new SharingToggle((AboutModel) ReflectionAccess.field(1889105224916336165L, key).get(this), toggleKey);
      settingsButton.setOpaque(false);
      panel.add(settingsButton, gb);

      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void dismiss(long key) {
    try {
      long detachKey = key ^ 0x6c2f9147dfe0L;
      String[] flags = CardId.getFlags();
      if (flags == null && (ConsentPanel) ReflectionAccess.field(-4411044105371259319L, key).get(this) != null) {
        Object panelTarget = ReflectionAccess.field(-4411044105371259319L, key).get(this);
        Object[] detachArgs = ReflectionAccess.args(detachKey);
        invoke(ReflectionAccess.method(-4410204029256437211L, key), panelTarget, detachArgs);
      }
      ((Runnable) ReflectionAccess.field(-4410679031031676124L, key).get(this)).run();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createInputPanel(long key) {
    try {
      long applyKey = key ^ 0x495e990d5438L;
      long listenerKey = key ^ 0xc4d01f490c8L;
      JPanel input = new JPanel(new GridBagLayout());
      input.setOpaque(false);

      GridBag gb = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane textPane = new JEditorPane();
      textPane.setEditable(false);
      textPane.setContentType(decode(1487644500 + 13433, -1487644500 - -10052, (int) key));
      textPane.setOpaque(false);
      textPane.addHyperlinkListener(new PaneHyperlinkListener(this, textPane));

      textPane.setAlignmentX(Component.CENTER_ALIGNMENT);

      JBTextField textField = new JBTextField();
      Object[] validatorArgs = ReflectionAccess.args(textField);
      invoke(ReflectionAccess.method(4786551560345164167L, key), null, validatorArgs);
      textField.setAlignmentX(Component.CENTER_ALIGNMENT);
      textField.getEmptyText().setText(IdeBundle.message(decode(1487644500 + 13430, -1487644500 - 19037, (int) key)));
      textField.setOpaque(false);
      textField.addKeyListener(new FieldKeyListener(this, textField));
      textField.getDocument().addDocumentListener(new FieldDocumentListener(this, textField));

      Object[] applyArgs = ReflectionAccess.args(
        IdeBundle.message(decode(1487644500 + 13431, 1487644500 + 6901, (int) key)), applyKey,
        (ActionListener) event -> {
          try {
            long lambdaKey = 57281978286868L;
            Object[] submitArgs = ReflectionAccess.args(textField, lambdaKey ^ 0x3bd2539ce6cfL);
            invoke(ReflectionAccess.method(-4571415096764667080L, lambdaKey), this, submitArgs);
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      JButton applyButton = (JButton) invoke(ReflectionAccess.method(4786968762237827392L, key), null, applyArgs);
      applyButton.setPreferredSize(new JBDimension(121, 38));
      applyButton.setMinimumSize(new JBDimension(121, 38));

      Object applyTarget = ReflectionAccess.field(4785384884764976763L, key).get(this);
      Object[] applyListenerArgs =
        ReflectionAccess.args(listenerKey, new ApplyListener(this, textPane, textField, applyButton));
      invoke(ReflectionAccess.method(4894372235553681220L, key), applyTarget, applyListenerArgs);
      Object resetTarget = ReflectionAccess.field(4785384884764976763L, key).get(this);
      Object[] resetListenerArgs = ReflectionAccess.args(listenerKey, new ResetListener(this, textField));
      invoke(ReflectionAccess.method(4894372235553681220L, key), resetTarget, resetListenerArgs);

      input.add(textPane, gb.nextLine().next().insets(20, 120, 0, 120));
      input.add(textField, gb.nextLine().next().insets(22, 150, 0, 150));
      input.add(applyButton, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      input.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1.0));
      return input;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void submitText(JTextComponent textComponent, long key) {
    try {
      long checkKey = key ^ 0x412c96f6bc0L;
      long messageKey = key ^ 0x4a5ea1f1fc1cL;
      long valueKey = key ^ 0x11c1f156f555L;
      long viewKey = key ^ 0x5d2179adc771L;
      long showKey = key ^ 0x151a0f3e519fL;
      int showHigh = (int) (showKey >>> 32);
      int showLow = (int) (showKey << 32 >>> 32);
      String[] flags = CardId.getFlags();
      RemotePropertyItem item = (RemotePropertyItem) ReflectionAccess.field(2759070258753806565L, key).get(this);
      if (flags == null) {
        Object[] checkArgs = ReflectionAccess.args(checkKey, item);
        boolean valid = (Boolean) invoke(ReflectionAccess.method(2759564490818093064L, key), null, checkArgs);
        if (!valid) {
          Object[] messageArgs = ReflectionAccess.args(
            textComponent,
            IdeBundle.message(decode(1402317930 - (char) -4990, -1402317930 - -(char) -15974, (int) key)),
            messageKey);
          invoke(ReflectionAccess.method(2759147193793966294L, key), null, messageArgs);
          return;
        }
        item = (RemotePropertyItem) ReflectionAccess.field(2759070258753806565L, key).get(this);
      }
      Object[] valueArgs = ReflectionAccess.args(textComponent.getText().trim(), valueKey);
      invoke(ReflectionAccess.method(2759220062102478781L, key), item, valueArgs);
      Object[] viewArgs = ReflectionAccess.args(viewKey);
      Object requestView = invoke(ReflectionAccess.method(2629456834718731709L, key), null, viewArgs);
      Object[] showArgs = ReflectionAccess.args(showHigh, showLow);
      invoke(ReflectionAccess.method(2759240620697962837L, key), requestView, showArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void putMessageProperties(JComponent component, @Nls @Nullable String message, long key) {
    try {
      String[] flags = CardId.getFlags();
      String stateProperty = decode(-228192870 + -(char) -13915, 228192870 + (char) -16392, (int) key);
      String stateValue = message;
      if (flags == null) {
        stateValue = stateValue != null ? decode(-228192870 + -(char) -13920, 228192870 + (char) -8704, (int) key) : null;
      }
      component.putClientProperty(stateProperty, stateValue);
      component.putClientProperty(decode(-228192870 + -(char) -13921, -228192870 + -(char) -28747, (int) key), message);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createBodyPanel(long key) {
    try {
      long listKey = key ^ 0x4150468c08f1L;
      int listHigh = (int) (listKey >>> 32);
      int listLow = (int) (listKey << 32 >>> 32);
      long listenerKey = key ^ 0xea96391d260L;
      JPanel body = new JPanel(new GridBagLayout());
      body.setOpaque(false);

      GridBag gb = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);

      Object[] listArgs = ReflectionAccess.args(listHigh, listLow);
      JComponent listHeader = (JComponent) invoke(ReflectionAccess.method(54252688048836763L, key), this, listArgs);

      JLabel actionLabel = new JLabel(IdeBundle.message(decode(986563890 + (char) -11206, -986694960 - -(char) -13147, (int) key)));
      actionLabel.setForeground((Color) ReflectionAccess.field(54168867929388525L, key).get(null));

      ActionLink enableReportsLink = new ActionLink(
        IdeBundle.message(decode(986563890 + (char) -11205, 986563890 + (char) -10096, (int) key)), event -> {
          try {
            long lambdaKey = 92349048510461L;
            ExecutorService executorService = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = ReflectionAccess.args((Runnable) () -> {
              try {
                long taskKey = 54313535857800L;
                long urlKey = taskKey ^ 0x194deea7560L;
                try {
                  Object[] urlArgs = ReflectionAccess.args(urlKey);
                  String url = (String) invoke(ReflectionAccess.method(-1810776085750981638L, taskKey), null, urlArgs);
                  BrowserUtil.browse(url);
                }
                catch (IOException e) {
                  ((Logger) ReflectionAccess.field(-1796310475162519315L, taskKey).get(null))
                    .error(decode(620616450 - 23640, 620616450 - (char) -30007, (int) taskKey), e);
                }
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            invoke(ReflectionAccess.method(6212804544074528030L, lambdaKey), executorService, taskArgs);
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });

      ActionLink informationLink = new ActionLink(
        IdeBundle.message(decode(986563890 + (char) -11208, 986694960 - (char) -6443, (int) key)),
        event -> BrowserUtil.browse(decode(1448061360 - (char) -14607, 1447930290 + (char) -6517, (int) 24256527300764L)));

      JLabel actionSuccessLabel = new JLabel(
        IdeBundle.message(decode(986563890 + (char) -11207, -986563890 + -(char) -14096, (int) key)),
        AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink disableReportsLink = new ActionLink(
        IdeBundle.message(decode(986563890 + (char) -11210, 986563890 + (char) -9659, (int) key)), event -> {
          try {
            long lambdaKey = 131447752038118L;
            long checkKey = lambdaKey ^ 0x7c55759558fdL;
            long declineKey = lambdaKey ^ 0x5d28149a7f3aL;
            long managerKey = lambdaKey ^ 0x2566c557f44cL;
            long resetKey = lambdaKey ^ 0x55d452c48a64L;
            long refreshKey = lambdaKey ^ 0x9790fa314faL;
            String[] flags = CardId.getFlags();
            if (flags == null) {
              Object[] checkArgs =
                ReflectionAccess.args(checkKey, ReflectionAccess.field(1546007860263053106L, lambdaKey).get(this));
              boolean accepted = (Boolean) invoke(ReflectionAccess.method(1546574220186923829L, lambdaKey), null, checkArgs);
              if (accepted) {
                Object consent = ReflectionAccess.field(1546007860263053106L, lambdaKey).get(this);
                Object[] declineArgs = ReflectionAccess.args(declineKey);
                invoke(ReflectionAccess.method(1546238217703521449L, lambdaKey), consent, declineArgs);
              }
              Object[] managerArgs = ReflectionAccess.args(managerKey);
              Object consentManager = invoke(ReflectionAccess.method(1675564774619364992L, lambdaKey), null, managerArgs);
              Object[] resetArgs = ReflectionAccess.args(resetKey);
              invoke(ReflectionAccess.method(1491419800821280041L, lambdaKey), consentManager, resetArgs);
            }
            Object refreshTarget = ReflectionAccess.field(1545989663481000294L, lambdaKey).get(this);
            Object[] refreshArgs = ReflectionAccess.args(true, null, refreshKey);
            invoke(ReflectionAccess.method(1508977806050784656L, lambdaKey), refreshTarget, refreshArgs);
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });

      JBBox actionSuccessPanel = JBBox.createHorizontalBox();
      actionSuccessPanel.add(actionSuccessLabel);
      actionSuccessPanel.add(Box.createHorizontalStrut(5));
      actionSuccessPanel.add(disableReportsLink);
      actionSuccessPanel.setVisible(false);

      Object stateTarget = ReflectionAccess.field(54351981054387411L, key).get(this);
      Object[] stateArgs = ReflectionAccess.args(listenerKey, new SharingStateListener(this, actionSuccessPanel));
      invoke(ReflectionAccess.method(91285275725229548L, key), stateTarget, stateArgs);

      JBBox actionPanel = JBBox.createHorizontalBox();
      actionPanel.add(actionLabel);
      actionPanel.add(Box.createHorizontalStrut(5));
      actionPanel.add(enableReportsLink);
      actionPanel.setBorder(JBUI.Borders.empty());

      body.add(Box.createHorizontalGlue(), gb.nextLine().next());
      body.add(listHeader, gb.next().insets(JBUI.insetsTop(32)));
      body.add(Box.createHorizontalGlue(), gb.next());
      body.add(actionPanel, gb.nextLine().next().coverLine(3).insetTop(22));
      body.add(actionSuccessPanel, gb.nextLine().next().coverLine(3).insetTop(25));
      body.add(Box.createVerticalGlue(), gb.nextLine().next().coverLine(3).weighty(1.0));
      body.add(informationLink, gb.nextLine().next().coverLine(3).insetBottom(16));
      return body;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean checkAvailable(long key, SharingFilter sharingFilter) {
    try {
      long selectKey = key ^ 0x5ca93844a574L;
      int selectHigh = (int) (selectKey >>> 32);
      int selectLow = (int) (selectKey << 32 >>> 32);
      String[] flags = CardId.getFlags();
      if (flags == null && sharingFilter == null) {
        return false;
      }
      Object[] selectArgs = ReflectionAccess.args(selectHigh, selectLow);
      boolean selected = (Boolean) invoke(ReflectionAccess.method(5554118374201459024L, key), sharingFilter, selectArgs);
      if (flags != null) {
        return selected;
      }
      return !selected;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JComponent createListPanel(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long switcherKey = key ^ 0xaeabde41e61L;
      long loadKey = key ^ 0x4ab4537a011aL;
      JPanel list = new JPanel(new GridBagLayout());
      list.setOpaque(false);
      list.setBorder(JBUI.Borders.empty());
      GridBag gb = new GridBag()
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      Object[] switcherArgs = ReflectionAccess.args(
        IdeBundle.message(decode(2084799420 - (char) -3548, -2084668350 + -(char) -667, (int) key)), switcherKey,
        (ActionListener) event -> {
          try {
            long lambdaKey = 12093374620182L;
            Object[] actionArgs = ReflectionAccess.args(null, lambdaKey ^ 0x5ac6cce793feL, event);
            invoke(ReflectionAccess.method(7029188663031062847L, lambdaKey), this, actionArgs);
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      JButton browserSwitcher = (JButton) invoke(ReflectionAccess.method(592215715436229401L, key), null, switcherArgs);
      browserSwitcher.setPreferredSize(new JBDimension(230, 38));
      browserSwitcher.setMinimumSize(new JBDimension(230, 38));
      list.add(browserSwitcher, gb.nextLine().next());

      Object[] loadArgs = ReflectionAccess.args((Consumer<List>) services -> {
        try {
          long lambdaKey = 113057891948108L;
          long separatorKey = lambdaKey ^ 0x21ae0a4d7291L;
          int separatorHigh = (int) (separatorKey >>> 32);
          int separatorLow = (int) (separatorKey << 32 >>> 32);
          long itemBoxKey = lambdaKey ^ 0x53b49780ed63L;
          Object[] emptyArgs = ReflectionAccess.noArgs();
          boolean empty = (Boolean) invoke(ReflectionAccess.method(1716100472453820930L, lambdaKey), services, emptyArgs);
          if (!empty) {
            Object[] separatorArgs = ReflectionAccess.args(separatorHigh, separatorLow);
            JComponent separator =
              (JComponent) invoke(ReflectionAccess.method(1575143020406285258L, lambdaKey), null, separatorArgs);
            list.add(separator, gb.nextLine().next().insets(5, 0, 5, 0));
            Object[] itemBoxArgs = ReflectionAccess.args(itemBoxKey);
            JBBox itemBox = (JBBox) invoke(ReflectionAccess.method(1575406634647986610L, lambdaKey), null, itemBoxArgs);
            services.forEach((Consumer<Pair>) pair -> {
              try {
                long pairKey = 119625691539278L;
                long iconKey = pairKey ^ 0x13ce9a602df2L;
                String[] flags = CardId.getFlags();
                if (flags != null) {
                  return;
                }
                if (itemBox.getComponentCount() > 0) {
                  itemBox.add(Box.createHorizontalGlue());
                }
                Object[] iconArgs = ReflectionAccess.args(iconKey, (ConfigItem) pair.first, (Image) pair.second);
                JComponent iconButton =
                  (JComponent) invoke(ReflectionAccess.method(-6569433698688217137L, pairKey), this, iconArgs);
                itemBox.add(iconButton);
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            list.add(itemBox, gb.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, loadKey);
      invoke(ReflectionAccess.method(591160953019624334L, key), this, loadArgs);

      return list;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JBBox createItemBox(long key) {
    return new ItemBox(0);
  }

  private JComponent createIconButton(long key, ConfigItem item, Image image) {
    try {
      long nameKey = key ^ 0x6348d5cff021L;
      JButton button = new IconButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionAccess.args(nameKey);
      String name = (String) invoke(ReflectionAccess.method(-8564432868223246481L, key), item, nameArgs);
      accessibleContext.setAccessibleName(name);
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long lambdaKey = 34218851140300L;
          Object[] actionArgs = ReflectionAccess.args(item, lambdaKey ^ 0x4f264bdc7324L, event);
          invoke(ReflectionAccess.method(-9126927033319783963L, lambdaKey), this, actionArgs);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      Dimension size = button.getPreferredSize();
      size.width = 30;
      button.setPreferredSize(size);
      return button;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void loadAsync(Consumer consumer, long key) {
    try {
      long listKey = key ^ 0x37f9b8d62a39L;
      Object model = ReflectionAccess.field(660361403758275896L, key).get(this);
      Object[] listArgs = ReflectionAccess.args(listKey);
      Object future = invoke(ReflectionAccess.method(661985681402512373L, key), model, listArgs);
      Object[] timeoutArgs = ReflectionAccess.args(5000L, TimeUnit.MILLISECONDS);
      Object timedFuture = invoke(ReflectionAccess.method(657546443728720639L, key), future, timeoutArgs);
      Object[] fallbackArgs = ReflectionAccess.args((Function<Throwable, List>) error -> {
        try {
          long fallbackKey = 61980885535342L;
          Object[] emptyArgs = ReflectionAccess.noArgs();
          return (List) invoke(ReflectionAccess.method(5462126959150982733L, fallbackKey), null, emptyArgs);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object handledFuture = invoke(ReflectionAccess.method(657636809010073399L, key), timedFuture, fallbackArgs);
      Object[] mapArgs = ReflectionAccess.args(
        (Function<List, List>) services -> ContainerUtil.map(services, service -> withIcon((ConfigItem) service)),
        AppExecutorUtil.getAppExecutorService());
      Object iconFuture = invoke(ReflectionAccess.method(657683164995082970L, key), handledFuture, mapArgs);
      Object[] acceptArgs = ReflectionAccess.args(consumer, EdtExecutorService.getInstance());
      invoke(ReflectionAccess.method(636155904625776744L, key), iconFuture, acceptArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Image loadIcon(ConfigItem item, long key) {
    try {
      long darkKey = key ^ 0x37ddeec8a48eL;
      long lightKey = key ^ 0x955047605faL;
      int lightHigh = (int) (lightKey >>> 32);
      int lightLow = (int) (lightKey << 32 >>> 32);
      String[] flags = CardId.getFlags();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String iconUrl;
      if (underDarcula) {
        Object[] darkArgs = ReflectionAccess.args(darkKey);
        iconUrl = (String) invoke(ReflectionAccess.method(7026997905438496345L, key), item, darkArgs);
      }
      else {
        Object[] lightArgs = ReflectionAccess.args(lightHigh, lightLow);
        iconUrl = (String) invoke(ReflectionAccess.method(7026915728327455685L, key), item, lightArgs);
      }
      try {
        String svgText = iconUrl;
        if (flags == null) {
          if (!svgText.equals(decode(-764269170 - -(char) -13654, 764269170 - (char) -20867, (int) key))) {
            return SVGLoader.load(new URL(iconUrl), 1.0f);
          }
          svgText = decode(-764269170 - -(char) -13653, 764269170 - 24698, (int) key);
        }
        return SVGLoader.load(new ByteArrayInputStream(svgText.getBytes(StandardCharsets.UTF_8)), 1.0f);
      }
      catch (IOException e) {
        ((Logger) ReflectionAccess.field(7027696013247807096L, key).get(null))
          .warn(decode(-764269170 - -(char) -13652, 764269170 - 26469, (int) key) + iconUrl, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionAccess.field(7027696013247807096L, key).get(null))
          .error(decode(-764269170 - -(char) -13651, -764269170 - -(char) -18250, (int) key), e);
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void onItemAction(ConfigItem item, long key, ActionEvent e) {
    try {
      long switchKey = key ^ 0x2add06977992L;
      long idKey = key ^ 0x1c7e279849d4L;
      long loggerKey = key ^ 0x2d2ac6d1342L;
      long logKey = key ^ 0x73b433f5321eL;
      String[] flags = CardId.getFlags();
      Object switchTarget = ReflectionAccess.field(-974375264407579032L, key).get(this);
      Object[] switchArgs = ReflectionAccess.args(item, switchKey);
      invoke(ReflectionAccess.method(-884081958273853212L, key), switchTarget, switchArgs);

      String id;
      if (key > 0L && flags == null && item == null) {
        id = decode(-2041284180 - 3555, 2041284180 + 16480, (int) key);
      }
      else {
        Object[] idArgs = key <= 0L ? flags : ReflectionAccess.args(idKey);
        id = (String) invoke(ReflectionAccess.method(-944146510487334376L, key), item, idArgs);
      }
      Object[] loggerArgs = ReflectionAccess.args(loggerKey);
      Object logger = invoke(ReflectionAccess.method(-1130708085747033714L, key), null, loggerArgs);
      Object[] logArgs = ReflectionAccess.args(ReflectionAccess.field(-974436974822059357L, key).get(null),
                                               ReflectionAccess.field(-974219283650062384L, key).get(null), id, logKey,
                                               FusInputEvent.from(e));
      invoke(ReflectionAccess.method(-883841123398912468L, key), logger, logArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JComponent createSeparator(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      SeparatorWithText separator = new SeparatorWithText();
      String[] flags = CardId.getFlags();
      separator.setCaption(IdeBundle.message(decode(-1563402960 - 24115, -1563402960 + -(char) -21120, (int) key)));
      if (flags != null) {
        Object[] reportArgs = ReflectionAccess.args(1);
        invoke(ReflectionAccess.method(7443281964471401842L, key), null, reportArgs);
        return separator;
      }
      separator.setCaptionCentered(true);
      separator.setFont(JBFont.regular());
      return separator;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void showTooltip(@NotNull @Nls String message, @NotNull JComponent component, long key) {
    try {
      JPanel panel = new JPanel();
      panel.add(new JLabel(message));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] popupArgs = ReflectionAccess.args(component, panel);
      Popup popup = (Popup) invoke(ReflectionAccess.method(-8548350070813386972L, key), null, popupArgs);
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Popup createPopup(JComponent anchorComponent, JComponent content) {
    Dimension size = content.getPreferredSize();
    int x = anchorComponent.getSize().width / 2 - size.width / 2;
    int y = -size.height - 5;

    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, anchorComponent);

    PopupFactory popupFactory = PopupFactory.getSharedInstance();
    return popupFactory.getPopup(anchorComponent, content, point.x, point.y);
  }

  private static Pair withIcon(ConfigItem item) {
    try {
      long key = 79462494449674L;
      Object[] iconArgs = ReflectionAccess.args(item, key ^ 0x2449604c5217L);
      Image image = (Image) invoke(ReflectionAccess.method(3715483081264852424L, key), null, iconArgs);
      return new Pair(item, image);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls a reflectively resolved method and rethrows the exception thrown by the callee itself.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decode(int stringIndex, int seed, int key) {
    int slot = (stringIndex ^ key ^ 0xffff9a35) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 173; break;
        case 1: shift = 213; break;
        case 2: shift = 85; break;
        case 3: shift = 89; break;
        case 4: shift = 238; break;
        case 5: shift = 114; break;
        case 6: shift = 23; break;
        case 7: shift = 4; break;
        case 8: shift = 250; break;
        case 9: shift = 201; break;
        case 10: shift = 72; break;
        case 11: shift = 191; break;
        case 12: shift = 222; break;
        case 13: shift = 182; break;
        case 14: shift = 124; break;
        case 15: shift = 58; break;
        case 16: shift = 215; break;
        case 17: shift = 17; break;
        case 18: shift = 207; break;
        case 19: shift = 42; break;
        case 20: shift = 195; break;
        case 21: shift = 13; break;
        case 22: shift = 79; break;
        case 23: shift = 159; break;
        case 24: shift = 126; break;
        case 25: shift = 152; break;
        case 26: shift = 36; break;
        case 27: shift = 160; break;
        case 28: shift = 234; break;
        case 29: shift = 247; break;
        case 30: shift = 214; break;
        case 31: shift = 115; break;
        case 32: shift = 116; break;
        case 33: shift = 1; break;
        case 34: shift = 131; break;
        case 35: shift = 154; break;
        case 36: shift = 199; break;
        case 37: shift = 123; break;
        case 38: shift = 21; break;
        case 39: shift = 31; break;
        case 40: shift = 117; break;
        case 41: shift = 142; break;
        case 42: shift = 88; break;
        case 43: shift = 139; break;
        case 44: shift = 87; break;
        case 45: shift = 227; break;
        case 46: shift = 73; break;
        case 47: shift = 0; break;
        case 48: shift = 158; break;
        case 49: shift = 240; break;
        case 50: shift = 177; break;
        case 51: shift = 252; break;
        case 52: shift = 30; break;
        case 53: shift = 71; break;
        case 54: shift = 62; break;
        case 55: shift = 155; break;
        case 56: shift = 147; break;
        case 57: shift = 206; break;
        case 58: shift = 170; break;
        case 59: shift = 210; break;
        case 60: shift = 27; break;
        case 61: shift = 43; break;
        case 62: shift = 218; break;
        case 63: shift = 178; break;
        case 64: shift = 37; break;
        case 65: shift = 3; break;
        case 66: shift = 86; break;
        case 67: shift = 212; break;
        case 68: shift = 203; break;
        case 69: shift = 40; break;
        case 70: shift = 209; break;
        case 71: shift = 255; break;
        case 72: shift = 105; break;
        case 73: shift = 146; break;
        case 74: shift = 41; break;
        case 75: shift = 225; break;
        case 76: shift = 156; break;
        case 77: shift = 180; break;
        case 78: shift = 54; break;
        case 79: shift = 226; break;
        case 80: shift = 125; break;
        case 81: shift = 76; break;
        case 82: shift = 70; break;
        case 83: shift = 151; break;
        case 84: shift = 211; break;
        case 85: shift = 171; break;
        case 86: shift = 10; break;
        case 87: shift = 97; break;
        case 88: shift = 138; break;
        case 89: shift = 166; break;
        case 90: shift = 8; break;
        case 91: shift = 130; break;
        case 92: shift = 19; break;
        case 93: shift = 231; break;
        case 94: shift = 235; break;
        case 95: shift = 163; break;
        case 96: shift = 179; break;
        case 97: shift = 106; break;
        case 98: shift = 38; break;
        case 99: shift = 121; break;
        case 100: shift = 60; break;
        case 101: shift = 9; break;
        case 102: shift = 132; break;
        case 103: shift = 181; break;
        case 104: shift = 68; break;
        case 105: shift = 101; break;
        case 106: shift = 119; break;
        case 107: shift = 127; break;
        case 108: shift = 190; break;
        case 109: shift = 109; break;
        case 110: shift = 246; break;
        case 111: shift = 5; break;
        case 112: shift = 245; break;
        case 113: shift = 164; break;
        case 114: shift = 78; break;
        case 115: shift = 204; break;
        case 116: shift = 122; break;
        case 117: shift = 14; break;
        case 118: shift = 188; break;
        case 119: shift = 92; break;
        case 120: shift = 208; break;
        case 121: shift = 29; break;
        case 122: shift = 230; break;
        case 123: shift = 44; break;
        case 124: shift = 176; break;
        case 125: shift = 15; break;
        case 126: shift = 184; break;
        case 127: shift = 77; break;
        case 128: shift = 136; break;
        case 129: shift = 55; break;
        case 130: shift = 137; break;
        case 131: shift = 22; break;
        case 132: shift = 45; break;
        case 133: shift = 128; break;
        case 134: shift = 202; break;
        case 135: shift = 107; break;
        case 136: shift = 175; break;
        case 137: shift = 141; break;
        case 138: shift = 111; break;
        case 139: shift = 185; break;
        case 140: shift = 18; break;
        case 141: shift = 113; break;
        case 142: shift = 102; break;
        case 143: shift = 149; break;
        case 144: shift = 196; break;
        case 145: shift = 133; break;
        case 146: shift = 24; break;
        case 147: shift = 80; break;
        case 148: shift = 110; break;
        case 149: shift = 220; break;
        case 150: shift = 143; break;
        case 151: shift = 145; break;
        case 152: shift = 192; break;
        case 153: shift = 251; break;
        case 154: shift = 90; break;
        case 155: shift = 168; break;
        case 156: shift = 12; break;
        case 157: shift = 223; break;
        case 158: shift = 57; break;
        case 159: shift = 28; break;
        case 160: shift = 189; break;
        case 161: shift = 167; break;
        case 162: shift = 228; break;
        case 163: shift = 59; break;
        case 164: shift = 47; break;
        case 165: shift = 118; break;
        case 166: shift = 75; break;
        case 167: shift = 56; break;
        case 168: shift = 248; break;
        case 169: shift = 198; break;
        case 170: shift = 144; break;
        case 171: shift = 134; break;
        case 172: shift = 239; break;
        case 173: shift = 153; break;
        case 174: shift = 95; break;
        case 175: shift = 161; break;
        case 176: shift = 66; break;
        case 177: shift = 25; break;
        case 178: shift = 32; break;
        case 179: shift = 169; break;
        case 180: shift = 61; break;
        case 181: shift = 148; break;
        case 182: shift = 165; break;
        case 183: shift = 103; break;
        case 184: shift = 39; break;
        case 185: shift = 81; break;
        case 186: shift = 35; break;
        case 187: shift = 20; break;
        case 188: shift = 241; break;
        case 189: shift = 174; break;
        case 190: shift = 16; break;
        case 191: shift = 100; break;
        case 192: shift = 33; break;
        case 193: shift = 91; break;
        case 194: shift = 200; break;
        case 195: shift = 236; break;
        case 196: shift = 129; break;
        case 197: shift = 52; break;
        case 198: shift = 2; break;
        case 199: shift = 162; break;
        case 200: shift = 172; break;
        case 201: shift = 11; break;
        case 202: shift = 64; break;
        case 203: shift = 253; break;
        case 204: shift = 205; break;
        case 205: shift = 67; break;
        case 206: shift = 120; break;
        case 207: shift = 135; break;
        case 208: shift = 84; break;
        case 209: shift = 98; break;
        case 210: shift = 197; break;
        case 211: shift = 53; break;
        case 212: shift = 219; break;
        case 213: shift = 243; break;
        case 214: shift = 48; break;
        case 215: shift = 26; break;
        case 216: shift = 46; break;
        case 217: shift = 233; break;
        case 218: shift = 186; break;
        case 219: shift = 254; break;
        case 220: shift = 187; break;
        case 221: shift = 140; break;
        case 222: shift = 69; break;
        case 223: shift = 108; break;
        case 224: shift = 194; break;
        case 225: shift = 157; break;
        case 226: shift = 83; break;
        case 227: shift = 82; break;
        case 228: shift = 150; break;
        case 229: shift = 242; break;
        case 230: shift = 183; break;
        case 231: shift = 224; break;
        case 232: shift = 65; break;
        case 233: shift = 232; break;
        case 234: shift = 193; break;
        case 235: shift = 104; break;
        case 236: shift = 74; break;
        case 237: shift = 63; break;
        case 238: shift = 217; break;
        case 239: shift = 244; break;
        case 240: shift = 93; break;
        case 241: shift = 112; break;
        case 242: shift = 50; break;
        case 243: shift = 216; break;
        case 244: shift = 249; break;
        case 245: shift = 94; break;
        case 246: shift = 221; break;
        case 247: shift = 229; break;
        case 248: shift = 51; break;
        case 249: shift = 99; break;
        case 250: shift = 34; break;
        case 251: shift = 6; break;
        case 252: shift = 49; break;
        case 253: shift = 237; break;
        case 254: shift = 96; break;
        default: shift = 7; break;
      }
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
