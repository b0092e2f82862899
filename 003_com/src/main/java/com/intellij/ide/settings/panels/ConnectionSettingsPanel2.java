package com.intellij.ide.settings.panels;

import com.intellij.ide.consent.dialog.CardId;
import com.intellij.ide.remote.settings.model.ConnectionStatus;
import com.intellij.ide.remote.settings.model.SettingsHolder;
import com.intellij.ide.about.SettingsStore;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

import org.jetbrains.annotations.NotNull;

class ConnectionSettingsPanel2 extends BannerPanel<SettingsStore> {
    private JButton actionButton;
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    static {
        // Unpacks the encrypted string table in two passes, each with its own xor key
        String[] strings = new String[16];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000f';
        int offset = -1;
        int xorKey = 67;
        boolean secondPass = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
                pos++;
            } while (chars.length > pos);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPass) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            xorKey = 47;
            secondPass = true;
        }
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[16];
    }

    private static SettingsStore checkSettings(@NotNull SettingsStore settings) {
        if (settings == null) {
            throwFormattedError(0);
        }
        return settings;
    }

    ConnectionSettingsPanel2(@NotNull SettingsStore settings, int keyHigh, int keyLow) {
        super(checkSettings(settings), (int) (settingsKey(keyHigh, keyLow) >>> 32), (int) (settingsKey(keyHigh, keyLow) << 32 >>> 32));
    }

    private static long settingsKey(int keyHigh, int keyLow) {
        return ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x43480c3cdbd8L;
    }

    @Override
    @NotNull
    JPanel createContentPanel(long key) {
        try {
            long panelKey = key ^ 0x437fdd1aab9bL;
            long infoKey = key ^ 0x695f47c7200bL;
            int infoKeyHigh = (int) (infoKey >>> 32);
            int infoKeyLow = (int) (infoKey << 32 >>> 32);
            long messageKey = key ^ 0x4a9c23d59cacL;
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyLow = (int) (messageKey << 32 >>> 32);
            long buttonKey = key ^ 0x3044f307ab2eL;
            int buttonKeyHigh = (int) (buttonKey >>> 32);
            int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
            long optionsKey = key ^ 0x3c8f09d3f748L;
            int optionsKeyHigh = (int) (optionsKey >>> 32);
            int optionsKeyLow = (int) (optionsKey << 32 >>> 32);
            long bindKey = key ^ 0x3e4769a039dbL;
            long listenerKey = key ^ 0xd81dc946720L;
            long extraButtonKey = key ^ 0x2b61128ae7eL;
            long rowKey = key ^ 0x4403e621810eL;
            int rowKeyHigh = (int) (rowKey >>> 32);
            int rowKeyLow = (int) (rowKey << 32 >>> 32);
            long stateKey = key ^ 0x591820763258L;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyLow = (int) (stateKey << 32 >>> 32);
            long dialogKey = key ^ 0x2253c65ed3e7L;
            long statusKey = key ^ 0x485c8f82f266L;
            long wrapKey = key ^ 0x44971e13af8eL;
            int wrapKeyHigh = (int) (wrapKey >>> 32);
            int wrapKeyLow = (int) (wrapKey << 32 >>> 32);
            Object[] panelArgs = ReflectionAccess.pack(panelKey, new GridBagLayout());
            Method createPanel = ReflectionAccess.findMethod(-1508710609112137837L, key);
            JBPanel contentPanel;
            try {
                contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean flag = FeatureFlags.isEnabled();
            GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
            Object[] infoArgs = ReflectionAccess.pack(infoKeyHigh, infoKeyLow);
            Method createInfoPanel = ReflectionAccess.findMethod(-1525207969528073417L, key);
            JPanel infoPanel;
            try {
                infoPanel = (JPanel) createInfoPanel.invoke(this, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] titleArgs = ReflectionAccess.pack(messageKeyHigh, decodeString(1585684860 + 6578, 1585684860 + 21001, (int) key),
                    messageKeyLow, new Object[0]);
            Method titleMessage = ReflectionAccess.findMethod(-1660882962949013627L, key);
            Object title;
            try {
                title = titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] subtitleArgs = ReflectionAccess.pack(messageKeyHigh, decodeString(1585684860 + 6579, 1585684860 + 19741, (int) key),
                    messageKeyLow, new Object[0]);
            Method subtitleMessage = ReflectionAccess.findMethod(-1660882962949013627L, key);
            Object subtitle;
            try {
                subtitle = subtitleMessage.invoke(null, subtitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SettingsStore settings = (SettingsStore) ReflectionAccess.findField(-1508935792360822526L, key).get(this);
            Object[] settingsArgs = ReflectionAccess.pack(settings);
            Method prepareSettings = ReflectionAccess.findMethod(-1506518418186138851L, key);
            try {
                prepareSettings.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionAccess.pack(buttonKeyHigh, buttonKeyLow, title, subtitle,
                    (Supplier<CompletionStage>) () -> settings.performAction());
            Method createButton = ReflectionAccess.findMethod(-1556948749536782041L, key);
            Object button;
            try {
                button = createButton.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionAccess.findField(-1525311838570026069L, key).set(this, button);
            ExpandableOptionsPanel optionsPanel = new ExpandableOptionsPanel(this, optionsKeyHigh,
                    (SettingsStore) ReflectionAccess.findField(-1508935792360822526L, key).get(this), optionsKeyLow);
            Object[] bindArgs = ReflectionAccess.pack(bindKey,
                    (SettingsStore) ReflectionAccess.findField(-1508935792360822526L, key).get(this),
                    ReflectionAccess.findField(-1525311838570026069L, key).get(this));
            Method bindButton = ReflectionAccess.findMethod(-1324289072600290300L, key);
            try {
                bindButton.invoke(null, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] cardPanelArgs = ReflectionAccess.pack(panelKey, new BorderLayout());
            Method createCardPanel = ReflectionAccess.findMethod(-1508710609112137837L, key);
            JBPanel cardPanel;
            try {
                cardPanel = (JBPanel) createCardPanel.invoke(null, cardPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            contentPanel.add(cardPanel, bag.nextLine());
            SettingsStore listenedSettings = (SettingsStore) ReflectionAccess.findField(-1508935792360822526L, key).get(this);
            Object[] listenArgs = ReflectionAccess.pack(ReflectionAccess.findField(-1447199277694480415L, key).get(null),
                    ReflectionAccess.findField(-1544924860663082428L, key).get(null), listenerKey,
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 111537396639899L;
                    long cardKey = lambdaKey ^ 0x1c9ac7e76245L;
                    boolean active = FeatureFlags.isActive();
                    cardPanel.removeAll();
                    ConnectionStatus status = (ConnectionStatus) pair.first;
                    Boolean expanded = (Boolean) pair.second;
                    Object[] cardArgs = ReflectionAccess.pack(cardKey);
                    Method getCard = ReflectionAccess.findMethod(-1516407063880021031L, lambdaKey);
                    Object card;
                    try {
                        card = getCard.invoke(status, cardArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    CardId cardId = (CardId) card;
                    if (!active) {
                        return;
                    }
                    if (cardId != null) {
                        JPanel shown;
                        if (cardId == (CardId) ReflectionAccess.findField(-1522353219481060663L, lambdaKey).get(null)) {
                            shown = optionsPanel;
                        } else {
                            shown = expanded.booleanValue() ? infoPanel : null;
                        }
                        if (shown != null) {
                            cardPanel.add(shown, decodeString(1390914840 + 3343, -1390914840 - 17870, (int) lambdaKey));
                        }
                    }
                    revalidate();
                    repaint();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method addListener = ReflectionAccess.findMethod(-1509096689889137857L, key);
            try {
                addListener.invoke(listenedSettings, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JComponent[] buttons = new JComponent[2];
            buttons[0] = (JButton) ReflectionAccess.findField(-1525311838570026069L, key).get(this);
            Object[] extraButtonArgs = ReflectionAccess.pack(extraButtonKey);
            Method createExtraButton = ReflectionAccess.findMethod(-1482742951146091902L, key);
            JButton extraButton;
            try {
                extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = extraButton;
            Object[] rowArgs = ReflectionAccess.pack(rowKeyHigh, rowKeyLow, buttons);
            Method createRow = ReflectionAccess.findMethod(-1499465324418249697L, key);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) createRow.invoke(null, rowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            contentPanel.add(buttonRow, bag.nextLine().insetTop(22));
            contentPanel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
            Object owner = this;
            if (key > 0L) {
                if (!flag) {
                    SettingsStore current = (SettingsStore) ReflectionAccess.findField(-1508935792360822526L, key).get(owner);
                    Object[] stateArgs = ReflectionAccess.pack(stateKeyHigh, stateKeyLow);
                    Method checkState = ReflectionAccess.findMethod(-1324199147807690036L, key);
                    boolean confirmed;
                    try {
                        confirmed = (Boolean) checkState.invoke(current, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (confirmed) {
                        SettingsHolder holder = (SettingsHolder) ReflectionAccess.findField(-1508935792360822526L, key).get(this);
                        Object[] dialogTitleArgs = ReflectionAccess.pack(messageKeyHigh,
                                decodeString(1585684860 + 6576, -1585684860 - 22337, (int) key), messageKeyLow, new Object[0]);
                        Method dialogTitleMessage = ReflectionAccess.findMethod(-1660882962949013627L, key);
                        Object dialogTitle;
                        try {
                            dialogTitle = dialogTitleMessage.invoke(null, dialogTitleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] dialogTextArgs = ReflectionAccess.pack(messageKeyHigh,
                                decodeString(1585684860 + 6577, 1585684860 + 23490, (int) key), messageKeyLow, new Object[0]);
                        Method dialogTextMessage = ReflectionAccess.findMethod(-1660882962949013627L, key);
                        Object dialogText;
                        try {
                            dialogText = dialogTextMessage.invoke(null, dialogTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] dialogArgs = ReflectionAccess.pack(holder, contentPanel, dialogKey, dialogTitle, false, dialogText,
                                false, null, true);
                        Method createDialogPanel = ReflectionAccess.findMethod(-1509803615857796098L, key);
                        WrapperPanel dialogPanel;
                        try {
                            dialogPanel = (WrapperPanel) createDialogPanel.invoke(this, dialogArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (dialogPanel != null) {
                            return dialogPanel;
                        }
                        Object[] errorArgs = ReflectionAccess.pack(1);
                        Method reportError = ReflectionAccess.findMethod(-1324097284099498428L, key);
                        try {
                            reportError.invoke(null, errorArgs);
                            return dialogPanel;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                owner = ReflectionAccess.findField(-1509315263903773634L, key).get(owner);
            }
            SettingsHolder holder = (SettingsHolder) ReflectionAccess.findField(-1508935792360822526L, key).get(this);
            Object[] statusArgs = ReflectionAccess.pack((SettingsStore) ReflectionAccess.findField(-1508935792360822526L, key).get(this),
                    statusKey);
            Method getStatus = ReflectionAccess.findMethod(-1324146634181147541L, key);
            Object statusValue;
            try {
                statusValue = getStatus.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionAccess.pack(owner, holder, contentPanel, contentPanel, wrapKeyHigh, wrapKeyLow, statusValue,
                    null, false);
            Method wrapPanel = ReflectionAccess.findMethod(-1554302537661999820L, key);
            WrapperPanel wrapped;
            try {
                wrapped = (WrapperPanel) wrapPanel.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && wrapped == null) {
                Object[] errorArgs = ReflectionAccess.pack(2);
                Method reportError = ReflectionAccess.findMethod(-1324097284099498428L, key);
                try {
                    reportError.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return wrapped;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent createHeaderRow(@NotNull SettingsStore settings, long key) {
        try {
            long panelKey = key ^ 0x5432f71f7ce9L;
            long labelKey = key ^ 0x1f233260b55cL;
            try {
                if (settings == null) {
                    Object[] errorArgs = ReflectionAccess.pack(3);
                    Method reportError = ReflectionAccess.findMethod(2304036329521048610L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw rethrowIllegal(e);
            }
            Object[] panelArgs = ReflectionAccess.pack(panelKey);
            Method createPanel = ReflectionAccess.findMethod(1831569347181592328L, key);
            JBPanel jBPanel;
            try {
                jBPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            GroupLayout groupLayout = new GroupLayout(jBPanel);
            jBPanel.setLayout(groupLayout);
            GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
            GroupLayout.SequentialGroup sequentialGroup2 = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(sequentialGroup);
            groupLayout.setVerticalGroup(sequentialGroup2);
            Object[] labelArgs = ReflectionAccess.pack(settings, labelKey);
            Method createLabel = ReflectionAccess.findMethod(2303691373181651008L, key);
            JComponent label;
            try {
                label = (JComponent) createLabel.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                sequentialGroup.addComponent(label, -1, -1, -2).addGap(0, 0, 32767);
                sequentialGroup2.addComponent(label, -1, -1, -2).addGap(0, 0, 32767);
                if (key >= 0L && jBPanel == null) {
                    Object[] errorArgs = ReflectionAccess.pack(4);
                    Method reportError = ReflectionAccess.findMethod(2304036329521048610L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return jBPanel;
            } catch (IllegalArgumentException e) {
                throw rethrowIllegal(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JPanel createHtmlPanel(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long panelKey = key ^ 0x2a209add8b90L;
            long listenKey = key ^ 0x55599f29ff7bL;
            int listenKeyHigh = (int) (listenKey >>> 32);
            int listenKeyLow = (int) (listenKey << 32 >>> 32);
            Object[] panelArgs = ReflectionAccess.pack(panelKey, new BorderLayout());
            Method createPanel = ReflectionAccess.findMethod(-3817765030841622632L, key);
            JPanel jBPanel;
            try {
                jBPanel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JEditorPane create = new SwingHelper.HtmlViewerBuilder().create();
            try {
                SettingsStore settings = (SettingsStore) ReflectionAccess.findField(-3817847713526789879L, key).get(this);
                Object[] listenArgs = ReflectionAccess.pack(ReflectionAccess.findField(-3817492144056743498L, key).get(null),
                        listenKeyHigh, (Consumer<String>) text -> {
                    try {
                        long lambdaKey = 69733939137077L;
                        long builderKey = lambdaKey ^ 0x206fa4b5ce82L;
                        int builderKeyHigh = (int) (builderKey >>> 32);
                        int builderKeyLow = (int) (builderKey << 32 >>> 32);
                        long styleKey = lambdaKey ^ 0x4d732f3acc8fL;
                        int styleKeyHigh = (int) (styleKey >>> 32);
                        int styleKeyLow = (int) (styleKey << 32 >>> 32);
                        long textKey = lambdaKey ^ 0x61382c6093deL;
                        Object[] builderArgs = ReflectionAccess.pack(builderKeyHigh, builderKeyLow);
                        Method createBuilder = ReflectionAccess.findMethod(-3800493704155134740L, lambdaKey);
                        Object builder;
                        try {
                            builder = createBuilder.invoke(null, builderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] styleArgs = ReflectionAccess.pack(styleKeyHigh, styleKeyLow);
                        Method applyStyle = ReflectionAccess.findMethod(-3769182641543251260L, lambdaKey);
                        Object styled;
                        try {
                            styled = applyStyle.invoke(builder, styleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] textArgs = ReflectionAccess.pack(text, textKey);
                        Method buildHtml = ReflectionAccess.findMethod(-3585964882784092333L, lambdaKey);
                        String html;
                        try {
                            html = (String) buildHtml.invoke(styled, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        create.setText(html);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, listenKeyLow);
                Method addListener = ReflectionAccess.findMethod(-3748380554162125209L, key);
                try {
                    addListener.invoke(settings, listenArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                jBPanel.add(create, decodeString(423880380 + (char) -19355, -423880380 + -(char) -7105, (int) key));
                if (keyHigh >= 0 && jBPanel == null) {
                    Object[] errorArgs = ReflectionAccess.pack(5);
                    Method reportError = ReflectionAccess.findMethod(-3633079067261551025L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return jBPanel;
            } catch (IllegalArgumentException e) {
                throw rethrowIllegal(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void throwFormattedError(int code) {
        long key = 65543467816403L;
        boolean flag = FeatureFlags.isEnabled();
        String format;
        switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
                format = decodeString(-2028046110 + -(char) -3723, 2028046110 + (char) -3342, (int) key);
                break;
            default:
                format = decodeString(-2028046110 + -(char) -3722, -2028046110 + -(char) -24620, (int) key);
                break;
        }
        int size;
        if (flag) {
            size = code;
        } else {
            switch (code) {
                case 1:
                case 2:
                case 4:
                case 5:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] formatArgs = new Object[size];
        if (!flag) {
            switch (code) {
                case 1:
                case 2:
                case 4:
                case 5:
                    formatArgs[0] = decodeString(-2028046110 + -(char) -3713, 2028046110 + (char) -30585, (int) key);
                    break;
                default:
                    formatArgs[0] = decodeString(-2028046110 + -(char) -3712, 2028046110 + (char) -29691, (int) key);
                    break;
            }
        }
        switch (code) {
            default:
                formatArgs[1] = decodeString(-2028046110 + -(char) -3710, 2028046110 + (char) -4148, (int) key);
                if (!flag) {
                    break;
                }
                // fall through
            case 1:
            case 2:
                formatArgs[1] = decodeString(-2028046110 + -(char) -3711, -2028046110 + -(char) -15759, (int) key);
                if (!flag) {
                    break;
                }
                // fall through
            case 4:
                formatArgs[1] = decodeString(-2028046110 + -(char) -3716, -2028046110 + -(char) -16375, (int) key);
                if (!flag) {
                    break;
                }
                // fall through
            case 5:
                formatArgs[1] = decodeString(-2028046110 + -(char) -3717, 2028046110 + (char) -7004, (int) key);
                break;
        }
        switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
                if (flag) {
                    formatArgs[2] = decodeString(-2028046110 + -(char) -3715, 2028046110 + (char) -15312, (int) key);
                }
                break;
            case 3:
                formatArgs[2] = decodeString(-2028046110 + -(char) -3715, 2028046110 + (char) -15312, (int) key);
                break;
            default:
                formatArgs[2] = decodeString(-2028046110 + -(char) -3714, 2028046110 + (char) -10637, (int) key);
                if (flag) {
                    formatArgs[2] = decodeString(-2028046110 + -(char) -3715, 2028046110 + (char) -15312, (int) key);
                }
                break;
        }
        String message = String.format(format, formatArgs);
        RuntimeException error;
        switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    private static IllegalArgumentException rethrowIllegal(IllegalArgumentException e) {
        return e;
    }

    // Decrypts a string table entry on first use and caches it
    private static String decodeString(int indexSeed, int keySeed, int salt) {
        int index = (indexSeed ^ salt ^ 0x52b9) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            char[] charArray = ENCODED_STRINGS[index].toCharArray();
            int b;
            switch (charArray[0] & 0xff) {
                case 0:
                    b = 188;
                    break;
                case 1:
                    b = 2;
                    break;
                case 2:
                    b = 15;
                    break;
                case 3:
                    b = 90;
                    break;
                case 4:
                    b = 242;
                    break;
                case 5:
                    b = 60;
                    break;
                case 6:
                    b = 67;
                    break;
                case 7:
                    b = 1;
                    break;
                case 8:
                    b = 46;
                    break;
                case 9:
                    b = 222;
                    break;
                case 10:
                    b = 211;
                    break;
                case 11:
                    b = 81;
                    break;
                case 12:
                    b = 96;
                    break;
                case 13:
                    b = 86;
                    break;
                case 14:
                    b = 43;
                    break;
                case 15:
                    b = 251;
                    break;
                case 16:
                    b = 156;
                    break;
                case 17:
                    b = 101;
                    break;
                case 18:
                    b = 218;
                    break;
                case 19:
                    b = 3;
                    break;
                case 20:
                    b = 22;
                    break;
                case 21:
                    b = 238;
                    break;
                case 22:
                    b = 224;
                    break;
                case 23:
                    b = 91;
                    break;
                case 24:
                    b = 23;
                    break;
                case 25:
                    b = 99;
                    break;
                case 26:
                    b = 248;
                    break;
                case 27:
                    b = 186;
                    break;
                case 28:
                    b = 152;
                    break;
                case 29:
                    b = 7;
                    break;
                case 30:
                    b = 148;
                    break;
                case 31:
                    b = 117;
                    break;
                case 32:
                    b = 150;
                    break;
                case 33:
                    b = 164;
                    break;
                case 34:
                    b = 187;
                    break;
                case 35:
                    b = 10;
                    break;
                case 36:
                    b = 247;
                    break;
                case 37:
                    b = 63;
                    break;
                case 38:
                    b = 139;
                    break;
                case 39:
                    b = 92;
                    break;
                case 40:
                    b = 134;
                    break;
                case 41:
                    b = 223;
                    break;
                case 42:
                    b = 185;
                    break;
                case 43:
                    b = 142;
                    break;
                case 44:
                    b = 73;
                    break;
                case 45:
                    b = 184;
                    break;
                case 46:
                    b = 48;
                    break;
                case 47:
                    b = 202;
                    break;
                case 48:
                    b = 163;
                    break;
                case 49:
                    b = 200;
                    break;
                case 50:
                    b = 205;
                    break;
                case 51:
                    b = 216;
                    break;
                case 52:
                    b = 199;
                    break;
                case 53:
                    b = 165;
                    break;
                case 54:
                    b = 116;
                    break;
                case 55:
                    b = 119;
                    break;
                case 56:
                    b = 133;
                    break;
                case 57:
                    b = 94;
                    break;
                case 58:
                    b = 132;
                    break;
                case 59:
                    b = 76;
                    break;
                case 60:
                    b = 80;
                    break;
                case 61:
                    b = 120;
                    break;
                case 62:
                    b = 5;
                    break;
                case 63:
                    b = 111;
                    break;
                case 64:
                    b = 255;
                    break;
                case 65:
                    b = 137;
                    break;
                case 66:
                    b = 128;
                    break;
                case 67:
                    b = 28;
                    break;
                case 68:
                    b = 181;
                    break;
                case 69:
                    b = 140;
                    break;
                case 70:
                    b = 26;
                    break;
                case 71:
                    b = 237;
                    break;
                case 72:
                    b = 149;
                    break;
                case 73:
                    b = 227;
                    break;
                case 74:
                    b = 183;
                    break;
                case 75:
                    b = 198;
                    break;
                case 76:
                    b = 124;
                    break;
                case 77:
                    b = 65;
                    break;
                case 78:
                    b = 68;
                    break;
                case 79:
                    b = 62;
                    break;
                case 80:
                    b = 24;
                    break;
                case 81:
                    b = 100;
                    break;
                case 82:
                    b = 234;
                    break;
                case 83:
                    b = 9;
                    break;
                case 84:
                    b = 233;
                    break;
                case 85:
                    b = 245;
                    break;
                case 86:
                    b = 144;
                    break;
                case 87:
                    b = 59;
                    break;
                case 88:
                    b = 57;
                    break;
                case 89:
                    b = 176;
                    break;
                case 90:
                    b = 141;
                    break;
                case 91:
                    b = 83;
                    break;
                case 92:
                    b = 126;
                    break;
                case 93:
                    b = 207;
                    break;
                case 94:
                    b = 166;
                    break;
                case 95:
                    b = 69;
                    break;
                case 96:
                    b = 167;
                    break;
                case 97:
                    b = 115;
                    break;
                case 98:
                    b = 136;
                    break;
                case 99:
                    b = 214;
                    break;
                case 100:
                    b = 219;
                    break;
                case 101:
                    b = 85;
                    break;
                case 102:
                    b = 221;
                    break;
                case 103:
                    b = 125;
                    break;
                case 104:
                    b = 54;
                    break;
                case 105:
                    b = 8;
                    break;
                case 106:
                    b = 71;
                    break;
                case 107:
                    b = 55;
                    break;
                case 108:
                    b = 36;
                    break;
                case 109:
                    b = 20;
                    break;
                case 110:
                    b = 253;
                    break;
                case 111:
                    b = 160;
                    break;
                case 112:
                    b = 13;
                    break;
                case 113:
                    b = 123;
                    break;
                case 114:
                    b = 182;
                    break;
                case 115:
                    b = 50;
                    break;
                case 116:
                    b = 231;
                    break;
                case 117:
                    b = 35;
                    break;
                case 118:
                    b = 95;
                    break;
                case 119:
                    b = 190;
                    break;
                case 120:
                    b = 64;
                    break;
                case 121:
                    b = 79;
                    break;
                case 122:
                    b = 254;
                    break;
                case 123:
                    b = 225;
                    break;
                case 124:
                    b = 175;
                    break;
                case 125:
                    b = 114;
                    break;
                case 126:
                    b = 106;
                    break;
                case 127:
                    b = 19;
                    break;
                case 128:
                    b = 37;
                    break;
                case 129:
                    b = 204;
                    break;
                case 130:
                    b = 87;
                    break;
                case 131:
                    b = 49;
                    break;
                case 132:
                    b = 194;
                    break;
                case 133:
                    b = 11;
                    break;
                case 134:
                    b = 112;
                    break;
                case 135:
                    b = 162;
                    break;
                case 136:
                    b = 154;
                    break;
                case 137:
                    b = 177;
                    break;
                case 138:
                    b = 241;
                    break;
                case 139:
                    b = 169;
                    break;
                case 140:
                    b = 153;
                    break;
                case 141:
                    b = 235;
                    break;
                case 142:
                    b = 118;
                    break;
                case 143:
                    b = 4;
                    break;
                case 144:
                    b = 168;
                    break;
                case 145:
                    b = 70;
                    break;
                case 146:
                    b = 193;
                    break;
                case 147:
                    b = 240;
                    break;
                case 148:
                    b = 41;
                    break;
                case 149:
                    b = 213;
                    break;
                case 150:
                    b = 93;
                    break;
                case 151:
                    b = 236;
                    break;
                case 152:
                    b = 191;
                    break;
                case 153:
                    b = 74;
                    break;
                case 154:
                    b = 31;
                    break;
                case 155:
                    b = 32;
                    break;
                case 156:
                    b = 18;
                    break;
                case 157:
                    b = 155;
                    break;
                case 158:
                    b = 127;
                    break;
                case 159:
                    b = 192;
                    break;
                case 160:
                    b = 206;
                    break;
                case 161:
                    b = 135;
                    break;
                case 162:
                    b = 146;
                    break;
                case 163:
                    b = 89;
                    break;
                case 164:
                    b = 174;
                    break;
                case 165:
                    b = 179;
                    break;
                case 166:
                    b = 170;
                    break;
                case 167:
                    b = 77;
                    break;
                case 168:
                    b = 72;
                    break;
                case 169:
                    b = 38;
                    break;
                case 170:
                    b = 42;
                    break;
                case 171:
                    b = 159;
                    break;
                case 172:
                    b = 244;
                    break;
                case 173:
                    b = 189;
                    break;
                case 174:
                    b = 21;
                    break;
                case 175:
                    b = 108;
                    break;
                case 176:
                    b = 33;
                    break;
                case 177:
                    b = 51;
                    break;
                case 178:
                    b = 161;
                    break;
                case 179:
                    b = 97;
                    break;
                case 180:
                    b = 102;
                    break;
                case 181:
                    b = 52;
                    break;
                case 182:
                    b = 196;
                    break;
                case 183:
                    b = 232;
                    break;
                case 184:
                    b = 110;
                    break;
                case 185:
                    b = 88;
                    break;
                case 186:
                    b = 30;
                    break;
                case 187:
                    b = 208;
                    break;
                case 188:
                    b = 243;
                    break;
                case 189:
                    b = 27;
                    break;
                case 190:
                    b = 143;
                    break;
                case 191:
                    b = 44;
                    break;
                case 192:
                    b = 228;
                    break;
                case 193:
                    b = 209;
                    break;
                case 194:
                    b = 201;
                    break;
                case 195:
                    b = 25;
                    break;
                case 196:
                    b = 98;
                    break;
                case 197:
                    b = 53;
                    break;
                case 198:
                    b = 130;
                    break;
                case 199:
                    b = 230;
                    break;
                case 200:
                    b = 173;
                    break;
                case 201:
                    b = 45;
                    break;
                case 202:
                    b = 105;
                    break;
                case 203:
                    b = 75;
                    break;
                case 204:
                    b = 172;
                    break;
                case 205:
                    b = 229;
                    break;
                case 206:
                    b = 78;
                    break;
                case 207:
                    b = 178;
                    break;
                case 208:
                    b = 215;
                    break;
                case 209:
                    b = 249;
                    break;
                case 210:
                    b = 158;
                    break;
                case 211:
                    b = 226;
                    break;
                case 212:
                    b = 147;
                    break;
                case 213:
                    b = 16;
                    break;
                case 214:
                    b = 131;
                    break;
                case 215:
                    b = 29;
                    break;
                case 216:
                    b = 250;
                    break;
                case 217:
                    b = 56;
                    break;
                case 218:
                    b = 157;
                    break;
                case 219:
                    b = 122;
                    break;
                case 220:
                    b = 104;
                    break;
                case 221:
                    b = 39;
                    break;
                case 222:
                    b = 61;
                    break;
                case 223:
                    b = 203;
                    break;
                case 224:
                    b = 109;
                    break;
                case 225:
                    b = 252;
                    break;
                case 226:
                    b = 107;
                    break;
                case 227:
                    b = 246;
                    break;
                case 228:
                    b = 220;
                    break;
                case 229:
                    b = 210;
                    break;
                case 230:
                    b = 195;
                    break;
                case 231:
                    b = 12;
                    break;
                case 232:
                    b = 17;
                    break;
                case 233:
                    b = 121;
                    break;
                case 234:
                    b = 0;
                    break;
                case 235:
                    b = 34;
                    break;
                case 236:
                    b = 239;
                    break;
                case 237:
                    b = 197;
                    break;
                case 238:
                    b = 84;
                    break;
                case 239:
                    b = 82;
                    break;
                case 240:
                    b = 129;
                    break;
                case 241:
                    b = 138;
                    break;
                case 242:
                    b = 151;
                    break;
                case 243:
                    b = 47;
                    break;
                case 244:
                    b = 58;
                    break;
                case 245:
                    b = 113;
                    break;
                case 246:
                    b = 180;
                    break;
                case 247:
                    b = 66;
                    break;
                case 248:
                    b = 40;
                    break;
                case 249:
                    b = 6;
                    break;
                case 250:
                    b = 212;
                    break;
                case 251:
                    b = 217;
                    break;
                case 252:
                    b = 103;
                    break;
                case 253:
                    b = 14;
                    break;
                case 254:
                    b = 145;
                    break;
                default:
                    b = 171;
                    break;
            }
            int mixed = keySeed ^ salt;
            int evenKey = (mixed & 0xff) - b;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - b;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < charArray.length; pos++) {
                if (pos % 2 == 0) {
                    charArray[pos] = (char) (charArray[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[pos]) & 0xff;
                } else {
                    charArray[pos] = (char) (charArray[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[pos]) & 0xff;
                }
            }
            DECODED_STRINGS[index] = new String(charArray).intern();
        }
        return DECODED_STRINGS[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
