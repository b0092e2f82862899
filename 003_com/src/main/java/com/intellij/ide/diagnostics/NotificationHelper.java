package com.intellij.ide.diagnostics;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.remote.NotificationActionProvider;
import com.intellij.ide.remote.NotificationGroupHolder;
import com.intellij.ide.remote.NotificationSource;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.ide.remote.ProductSource;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.crypto.CrlLookupResult;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class NotificationHelper {

  private static String[] flags;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  public static void applyFocusTraversalKeys(JTextArea area, long key) {
    try {
      Object[] forwardArgs = ReflectionAccess.args(KeyStroke.getKeyStroke(decodeString(769905180 + (char) -14733,
          769905180 + (char) -3231, (int) key)));
      Method forwardMethod = ReflectionAccess.resolveMethod(1781821316855856173L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);

      Object[] backwardArgs = ReflectionAccess.args(KeyStroke.getKeyStroke(decodeString(769905180 + (char) -14734,
          769905180 + (char) -5740, (int) key)));
      Method backwardMethod = ReflectionAccess.resolveMethod(1781821316855856173L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
      NotificationType type, long key) {
    try {
      long parseKey = key ^ 0x3da41514b04cL;
      long notifyKey = key ^ 0x2aa2b241c0a4L;
      int notifyKeyHigh = (int) (notifyKey >>> 32);
      int notifyKeyLow = (int) (notifyKey << 32 >>> 32);
      long groupKey = key ^ 0x665549a48f72L;
      long titleKey = key ^ 0x1d748a1134c8L;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyLow = (int) (titleKey << 32 >>> 32);
      long contentKey = key ^ 0x4d39ea11f4cL;
      long typeKey = key ^ 0x52d50225b9cbL;
      String[] flags = getFlags();
      Object[] parseArgs = ReflectionAccess.args(parseKey, title, content);
      Method parseMethod = ReflectionAccess.resolveMethod(-926165782761796244L, key);
      NotificationSource source;
      String[] flagsCopy;
      try {
        source = (NotificationSource) parseMethod.invoke(null, parseArgs);
        flagsCopy = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationSource target;
      Object[] groupArgs;
      resolved: {
        fallback: {
          IllegalArgumentException error;
          parsed: {
            IllegalArgumentException pending;
            failed: {
              try {
                target = source;
                groupArgs = flagsCopy;
                if (key < 0L) {
                  break resolved;
                }
                if (groupArgs != null) {
                  break fallback;
                }
                if (target != null) {
                  break parsed;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                  pending = rethrown;
                  break failed;
                }
              }
              // The text could not be parsed: show it as a plain notification.
              try {
                try {
                  Object[] plainArgs = ReflectionAccess.args(notifyKeyHigh, title, content, type,
                      (Function<Notification, Notification>) notification -> notification, notifyKeyLow);
                  Method plainMethod = ReflectionAccess.resolveMethod(-1115664428972004652L, key);
                  try {
                    plainMethod.invoke(null, plainArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flagsCopy != null) {
                    break parsed;
                  }
                  return;
                } catch (IllegalArgumentException e) {
                  pending = e;
                }
              } catch (IllegalArgumentException e) {
                error = e;
                throw passThrough(error);
              }
            }
            try {
              throw passThrough(pending);
            } catch (IllegalArgumentException e) {
              error = e;
              throw passThrough(error);
            }
          }
          try {
            target = source;
            break fallback;
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        }
        groupArgs = ReflectionAccess.args(groupKey);
      }
      Method groupMethod = ReflectionAccess.resolveMethod(-926943308919953072L, key);
      NotificationSource groupTarget = target;
      Object[] groupCallArgs = groupArgs;
      NotificationGroupHolder group;
      try {
        group = (NotificationGroupHolder) groupMethod.invoke(groupTarget, groupCallArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String notificationTitle;
      String notificationContent;
      NotificationType notificationType;
      typed: {
        NotificationGroupHolder typeTarget;
        Object[] typeArgs;
        typeLookup: {
          typeArgsNeeded: {
            groupFound: {
              IllegalArgumentException error;
              try {
                Object[] titleArgs = ReflectionAccess.args(titleKeyHigh, titleKeyLow);
                Method titleMethod = ReflectionAccess.resolveMethod(-926975599462798426L, key);
                try {
                  notificationTitle = (String) titleMethod.invoke(source, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] contentArgs = ReflectionAccess.args(contentKey);
                Method contentMethod = ReflectionAccess.resolveMethod(-926253344242223032L, key);
                try {
                  notificationContent = (String) contentMethod.invoke(source, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                typeTarget = group;
                typeArgs = flagsCopy;
                if (key < 0L) {
                  break typeLookup;
                }
                if (typeArgs != null) {
                  break typeArgsNeeded;
                }
                if (typeTarget != null) {
                  break groupFound;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                  error = rethrown;
                  throw passThrough(error);
                }
              }
              // Without a group the caller's type is used.
              try {
                notificationType = type;
                break typed;
              } catch (IllegalArgumentException e) {
                error = e;
              }
              throw passThrough(error);
            }
            typeTarget = group;
          }
          typeArgs = ReflectionAccess.args(typeKey);
        }
        Method typeMethod = ReflectionAccess.resolveMethod(-926269242104632719L, key);
        NotificationGroupHolder typeCallTarget = typeTarget;
        Object[] typeCallArgs = typeArgs;
        try {
          notificationType = (NotificationType) typeMethod.invoke(typeCallTarget, typeCallArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Function function = (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 17849573593650L;
          long actionsKey = lambdaKey ^ 0x28fa5d8c19f7L;
          long actionKey = lambdaKey ^ 0x560ea815a257L;
          String[] innerFlags = getFlags();
          Object[] actionsArgs = ReflectionAccess.args(actionsKey);
          Method actionsMethod = ReflectionAccess.resolveMethod(5769299922208644689L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(source, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionAccess.noArgs();
          Method iteratorMethod = ReflectionAccess.resolveMethod(6011560708466883611L, lambdaKey);
          Iterator iterator;
          String[] innerFlagsCopy;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            innerFlagsCopy = innerFlags;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = ReflectionAccess.noArgs();
            Method hasNextMethod = ReflectionAccess.resolveMethod(6009953523248879915L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionAccess.noArgs();
            Method nextMethod = ReflectionAccess.resolveMethod(6010026206637984482L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionProvider provider = (NotificationActionProvider) next;
            try {
              Object[] actionArgs = ReflectionAccess.args(actionKey);
              Method actionMethod = ReflectionAccess.resolveMethod(5769326391279509552L, lambdaKey);
              NotificationAction action;
              try {
                action = (NotificationAction) actionMethod.invoke(provider, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = notification.addAction(action);
              if (innerFlagsCopy != null) {
                return result;
              }
              if (innerFlagsCopy == null) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            break;
          }
          result = notification;
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      NotificationType resolvedType = notificationType;
      Object[] notifyArgs = ReflectionAccess.args(notifyKeyHigh, notificationTitle, notificationContent, resolvedType,
          function, notifyKeyLow);
      Method notifyMethod = ReflectionAccess.resolveMethod(-1115664428972004652L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static NotificationSource parseNotification(@NlsContexts.NotificationTitle long key,
      @NlsContexts.NotificationTitle String title, String xml) {
    String @NlsSafe [] flags = getFlags();
    try {
      @NlsSafe Element topic = JDOMUtil.load(xml);
      if (decodeString(1604690010 + 8990, -1604690010 - 4901, (int) key).equals(topic.getName())) {
        Namespace namespace = topic.getNamespace();
        String sender = topic.getChildText(decodeString(1604690010 + 8991, -1604690010 - -4088, (int) key), namespace);
        String text;
        senderRead: {
          try {
            text = sender;
            if (flags != null) {
              break senderRead;
            }
            if (text == null) {
              return null;
            }
          } catch (Throwable e) {
            throw passThrough(e);
          }
          text = topic.getChildText(decodeString(1604690010 + 8996, 1604690010 + 19461, (int) key), namespace);
        }
        String message = text;
        String level = topic.getChildText(decodeString(1604690010 + 8997, -1604690010 - 18929, (int) key), namespace);
        NotificationGroupHolder group;
        groupResolved: {
          boolean matches;
          String[] flagsCopy;
          Throwable error;
          secondGroup: {
            secondMatch: {
              Throwable pending;
              firstSkipped: {
                try {
                  matches = decodeString(1604690010 + 8994, 1604690010 + 2759, (int) key).equals(level);
                  flagsCopy = flags;
                  if (key <= 0L) {
                    break secondGroup;
                  }
                  if (flagsCopy != null) {
                    break secondMatch;
                  }
                  if (!matches) {
                    break firstSkipped;
                  }
                } catch (Throwable e) {
                  throw passThrough(e);
                }
                group = (NotificationGroupHolder) ReflectionAccess.resolveField(4859169741214616851L, key).get(null);
                try {
                  if (flags == null) {
                    break groupResolved;
                  }
                } catch (Throwable e) {
                  pending = e;
                  throw passThrough(pending);
                }
              }
              try {
                matches = decodeString(1604690010 + 8995, -1604690010 - 20456, (int) key).equals(level);
                break secondMatch;
              } catch (Throwable e) {
                pending = e;
              }
              throw passThrough(pending);
            }
            try {
              flagsCopy = flags;
            } catch (Throwable e) {
              error = e;
              throw passThrough(error);
            }
          }
          thirdMatch: {
            Throwable pending;
            secondSkipped: {
              try {
                if (flagsCopy != null) {
                  break thirdMatch;
                }
                if (!matches) {
                  break secondSkipped;
                }
              } catch (Throwable e) {
                error = e;
                throw passThrough(error);
              }
              group = (NotificationGroupHolder) ReflectionAccess.resolveField(4859214177658050860L, key).get(null);
              try {
                if (flags == null) {
                  break groupResolved;
                }
              } catch (Throwable e) {
                pending = e;
                throw passThrough(pending);
              }
            }
            try {
              matches = decodeString(1604690010 + 8984, 1604690010 + 10388, (int) key).equals(level);
              break thirdMatch;
            } catch (Throwable e) {
              pending = e;
            }
            throw passThrough(pending);
          }
          if (matches) {
            group = (NotificationGroupHolder) ReflectionAccess.resolveField(4858419858960794326L, key).get(null);
            if (flags == null) {
              break groupResolved;
            }
          }
          group = null;
        }
        Element attributesElement = topic.getChild(decodeString(1604690010 + 8985, 1604690010 + 21491, (int) key), namespace);
        Object current = attributesElement;
        List attributes;
        collected: {
          InvocationTargetException failure;
          emptyFallback: {
            if (key >= 0L) {
              if (current != null) {
                attributes = new ArrayList<>();
                List children = attributesElement.getChildren(decodeString(1604690010 + 8982, 1604690010 - 533, (int) key),
                    namespace);
                Object[] iteratorArgs = ReflectionAccess.noArgs();
                Method iteratorMethod = ReflectionAccess.resolveMethod(4619292990202872303L, key);
                Iterator iterator;
                try {
                  iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                scan: while (true) {
                  Object[] hasNextArgs = ReflectionAccess.noArgs();
                  Method hasNextMethod = ReflectionAccess.resolveMethod(4618662296913136212L, key);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  int exhausted;
                  if (hasNext) {
                    Object[] nextArgs = ReflectionAccess.noArgs();
                    Method nextMethod = ReflectionAccess.resolveMethod(4618594242943916445L, key);
                    try {
                      current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    exhausted = 0;
                  } else {
                    exhausted = 1;
                  }
                  while (true) {
                    if (exhausted == 0) {
                      Element attribute = (Element) current;
                      String name = attribute.getChildText(decodeString(1604690010 + 8983,
                          -1604690010 - 11507, (int) key), namespace);
                      added: {
                        String value;
                        valueRead: {
                          Throwable error;
                          failed: {
                            Throwable pending;
                            try {
                              if (flags != null) {
                                break collected;
                              }
                              try {
                                value = name;
                                if (flags == null) {
                                  try {
                                    if (value == null) {
                                      break added;
                                    }
                                    value = attribute.getChildText(decodeString(1604690010 + 8988,
                                        -1604690010 - -2700, (int) key), namespace);
                                  } catch (Throwable e) {
                                    error = e;
                                    break failed;
                                  }
                                }
                                break valueRead;
                              } catch (Throwable e) {
                                pending = e;
                              }
                            } catch (Throwable e) {
                              try {
                                throw passThrough(e);
                              } catch (Throwable rethrown) {
                                pending = rethrown;
                              }
                            }
                            try {
                              throw passThrough(pending);
                            } catch (Throwable e) {
                              error = e;
                            }
                          }
                          throw passThrough(error);
                        }
                        String attributeValue = value;
                        try {
                          if (key > 0L && attributeValue != null) {
                            List targetList = attributes;
                            Object[] addArgs = ReflectionAccess.args(new NotificationAttribute(name, attributeValue));
                            Method addMethod = ReflectionAccess.resolveMethod(4675305068575996021L, key);
                            try {
                              addMethod.invoke(targetList, addArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        } catch (Throwable e) {
                          throw passThrough(e);
                        }
                      }
                      if (flags != null) {
                        exhausted = 1;
                        continue;
                      }
                      break;
                    }
                    current = flags;
                    if (key >= 0L) {
                      if (key >= 0L) {
                        if (current != null) {
                          break scan;
                        }
                        break collected;
                      }
                      break emptyFallback;
                    }
                    exhausted = 0;
                  }
                }
              }
              Object[] emptyArgs = ReflectionAccess.noArgs();
              Method emptyMethod = ReflectionAccess.resolveMethod(4678707725506932078L, key);
              try {
                current = emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                failure = e;
                throw failure.getTargetException();
              }
            }
          }
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            attributes = (List) current;
            break collected;
          } catch (InvocationTargetException e) {
            failure = e;
          }
          throw failure.getTargetException();
        }
        return new NotificationDescriptor(group, message, title, sender, attributes);
      }
      return null;
    } catch (Throwable ignore) {
      return null;
    }
  }

  public static void showInProductDialog(ProductSource product, NotificationSource source, long key) {
    try {
      long enabledKey = key ^ 0x1965b77dfcc8L;
      long countKey = key ^ 0x7f49e964969dL;
      long titleKey = key ^ 0x1e5be0f99b6cL;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyLow = (int) (titleKey << 32 >>> 32);
      long contentKey = key ^ 0x7fcf449b0e8L;
      long typeSourceKey = key ^ 0x657a234c20d6L;
      long typeKey = key ^ 0x51fa68cd166fL;
      long notifyKey = key ^ 0x298dd8a96f00L;
      int notifyKeyHigh = (int) (notifyKey >>> 32);
      int notifyKeyLow = (int) (notifyKey << 32 >>> 32);
      String[] flags = getFlags();
      NotificationSource target;
      Object[] titleArgs;
      resolved: {
        fallback: {
          IllegalArgumentException error;
          skipDialog: {
            int status;
            checked: {
              IllegalArgumentException pending;
              IllegalArgumentException failure;
              failed: {
                try {
                  Object[] enabledArgs = ReflectionAccess.args(enabledKey);
                  Method enabledMethod = ReflectionAccess.resolveMethod(6680657890876591734L, key);
                  try {
                    status = ((Boolean) enabledMethod.invoke(product, enabledArgs)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flags != null) {
                    break checked;
                  }
                  if (status == 0) {
                    break skipDialog;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  } catch (IllegalArgumentException rethrown) {
                    pending = rethrown;
                    break failed;
                  }
                }
                try {
                  try {
                    target = source;
                    titleArgs = flags;
                    if (key <= 0L) {
                      break resolved;
                    }
                    if (titleArgs != null) {
                      break fallback;
                    }
                  } catch (IllegalArgumentException e) {
                    pending = e;
                    break failed;
                  }
                  Object[] countArgs = ReflectionAccess.args(countKey);
                  Method countMethod = ReflectionAccess.resolveMethod(6667074737200052259L, key);
                  NotificationSource countTarget = target;
                  try {
                    status = (Integer) countMethod.invoke(countTarget, countArgs);
                    break checked;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  failure = e;
                  throw passThrough(failure);
                }
              }
              try {
                throw passThrough(pending);
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw passThrough(failure);
            }
            IllegalArgumentException pending;
            dialogFailed: {
              try {
                if (key >= 0L) {
                  if (status < 0) {
                    break skipDialog;
                  }
                  status = InProductNotificationDialog.enabled() ? 1 : 0;
                }
                if (status == 0) {
                  break skipDialog;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                  pending = rethrown;
                  break dialogFailed;
                }
              }
              try {
                try {
                  Application application = ApplicationManager.getApplication();
                  Object[] invokeArgs = ReflectionAccess.args((Runnable) () -> {
                    try {
                      long dialogKey = 115436713988998L;
                      Object[] idArgs = ReflectionAccess.args(dialogKey ^ 0x550402961bbeL);
                      Method idMethod = ReflectionAccess.resolveMethod(-3340229001213332224L, dialogKey);
                      int id;
                      try {
                        id = (Integer) idMethod.invoke(source, idArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] counterArgs = ReflectionAccess.noArgs();
                      Method counterMethod = ReflectionAccess.resolveMethod(-3310793440375111041L, dialogKey);
                      long counter;
                      try {
                        counter = (Long) counterMethod.invoke(null, counterArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      InProductNotificationDialog dialog = new InProductNotificationDialog(null, id, counter);
                      dialog.show();
                      dialog.handleAction();
                    } catch (Throwable thrown) {
                      throw sneakyThrow(thrown);
                    }
                  }, ModalityState.nonModal());
                  Method invokeMethod = ReflectionAccess.resolveMethod(6861525269202039848L, key);
                  try {
                    invokeMethod.invoke(application, invokeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flags != null) {
                    break skipDialog;
                  }
                  return;
                } catch (IllegalArgumentException e) {
                  pending = e;
                }
              } catch (IllegalArgumentException e) {
                error = e;
                throw passThrough(error);
              }
            }
            try {
              throw passThrough(pending);
            } catch (IllegalArgumentException e) {
              error = e;
              throw passThrough(error);
            }
          }
          try {
            target = source;
            break fallback;
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        }
        titleArgs = ReflectionAccess.args(titleKeyHigh, titleKeyLow);
      }
      Method titleMethod = ReflectionAccess.resolveMethod(6667222688399361026L, key);
      NotificationSource titleTarget = target;
      Object[] titleCallArgs = titleArgs;
      Object notificationTitle;
      try {
        notificationTitle = titleMethod.invoke(titleTarget, titleCallArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionAccess.args(contentKey);
      Method contentMethod = ReflectionAccess.resolveMethod(6665690642863364076L, key);
      Object notificationContent;
      try {
        notificationContent = contentMethod.invoke(source, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeSourceArgs = ReflectionAccess.args(typeSourceKey);
      Method typeSourceMethod = ReflectionAccess.resolveMethod(6667252520127956724L, key);
      Object typeSource;
      try {
        typeSource = typeSourceMethod.invoke(source, typeSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionAccess.args(typeKey);
      Method typeMethod = ReflectionAccess.resolveMethod(6665670664765244885L, key);
      Object notificationType;
      try {
        notificationType = typeMethod.invoke(typeSource, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionAccess.args(notifyKeyHigh, notificationTitle, notificationContent, notificationType,
          (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 9502658748708L;
          long actionsKey = lambdaKey ^ 0x3065326b2ae1L;
          long actionKey = lambdaKey ^ 0x4e91c7f29141L;
          String[] innerFlags = getFlags();
          Object[] actionsArgs = ReflectionAccess.args(actionsKey);
          Method actionsMethod = ReflectionAccess.resolveMethod(7135587649330900295L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(source, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionAccess.noArgs();
          Method iteratorMethod = ReflectionAccess.resolveMethod(6952223028050267917L, lambdaKey);
          Iterator iterator;
          String[] innerFlagsCopy;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            innerFlagsCopy = innerFlags;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = ReflectionAccess.noArgs();
            Method hasNextMethod = ReflectionAccess.resolveMethod(6949542942016825917L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionAccess.noArgs();
            Method nextMethod = ReflectionAccess.resolveMethod(6949615394698377716L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionProvider provider = (NotificationActionProvider) next;
            try {
              Object[] actionArgs = ReflectionAccess.args(actionKey);
              Method actionMethod = ReflectionAccess.resolveMethod(7135631823344194342L, lambdaKey);
              NotificationAction action;
              try {
                action = (NotificationAction) actionMethod.invoke(provider, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = notification.addAction(action);
              if (innerFlagsCopy != null) {
                return result;
              }
              if (innerFlagsCopy == null) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            break;
          }
          result = notification;
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, notifyKeyLow);
      Method notifyMethod = ReflectionAccess.resolveMethod(6854582208351241584L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showUniqueNotification(@NlsContexts.NotificationTitle int keyHigh,
      @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
      @NlsContexts.NotificationContent String content, NotificationType type, Function function, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object[] scheduleArgs = ReflectionAccess.args((ApplicationCallback) application -> {
        try {
          long lambdaKey = 130216584099833L;
          long expireKey = lambdaKey ^ 0x6afe54f9cd3cL;
          long notificationKey = lambdaKey ^ 0x5d1e94ad9774L;
          // Expire earlier notifications with the same type, title and content first.
          Object[] expireArgs = ReflectionAccess.args((Predicate<Notification>) notification -> {
            try {
              long predicateKey = 96889362912681L;
              String[] innerFlags = getFlags();
              boolean same;
              mismatch: {
                titleChecked: {
                  IllegalArgumentException error;
                  try {
                    Object[] typeArgs = ReflectionAccess.args(type, notification.getType());
                    Method equalsMethod = ReflectionAccess.resolveMethod(1449581642946243662L, predicateKey);
                    try {
                      same = (Boolean) equalsMethod.invoke(null, typeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (innerFlags != null) {
                      break titleChecked;
                    }
                    if (!same) {
                      break mismatch;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw passThrough(e);
                    } catch (IllegalArgumentException rethrown) {
                      error = rethrown;
                      throw passThrough(error);
                    }
                  }
                  try {
                    Object[] titleArgs = ReflectionAccess.args(title, notification.getTitle());
                    Method equalsMethod = ReflectionAccess.resolveMethod(1449581642946243662L, predicateKey);
                    try {
                      same = (Boolean) equalsMethod.invoke(null, titleArgs);
                      break titleChecked;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    error = e;
                  }
                  throw passThrough(error);
                }
                contentChecked: {
                  IllegalArgumentException error;
                  try {
                    if (innerFlags != null) {
                      break contentChecked;
                    }
                    if (!same) {
                      break mismatch;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw passThrough(e);
                    } catch (IllegalArgumentException rethrown) {
                      error = rethrown;
                      throw passThrough(error);
                    }
                  }
                  try {
                    Object[] contentArgs = ReflectionAccess.args(content, notification.getContent());
                    Method equalsMethod = ReflectionAccess.resolveMethod(1449581642946243662L, predicateKey);
                    try {
                      same = (Boolean) equalsMethod.invoke(null, contentArgs);
                      break contentChecked;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    error = e;
                  }
                  throw passThrough(error);
                }
                try {
                  if (innerFlags != null) {
                    return same;
                  }
                  if (same) {
                    return true;
                  }
                } catch (IllegalArgumentException e) {
                  throw passThrough(e);
                }
              }
              same = false;
              return same;
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, expireKey);
          Method expireMethod = ReflectionAccess.resolveMethod(3881531282423475113L, lambdaKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionAccess.args(new ExpirableNotification(notificationKey, title, content, type));
          Method applyMethod = ReflectionAccess.resolveMethod(3911976183540439782L, lambdaKey);
          Object result;
          try {
            result = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) result);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, key ^ 0x6aaeb6256dacL);
      Method scheduleMethod = ReflectionAccess.resolveMethod(3476729054674534001L, key);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void expireNotifications(Predicate predicate, long key) {
    try {
      String[] flags = getFlags();
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
          .getNotificationsOfType(ExpirableNotification.class, null);
      String[] flagsCopy = flags;
      int count = notifications.length;
      int index = 0;
      while (index < count) {
        ExpirableNotification notification = notifications[index];
        String[] currentFlags;
        next: {
          advance: {
            skip: {
              IllegalArgumentException error;
              try {
                currentFlags = flagsCopy;
                if (key <= 0L) {
                  break next;
                }
                if (currentFlags != null) {
                  break advance;
                }
                Object[] testArgs = ReflectionAccess.args(notification);
                Method testMethod = ReflectionAccess.resolveMethod(-330568281372229462L, key);
                boolean matches;
                try {
                  matches = (Boolean) testMethod.invoke(predicate, testArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!matches) {
                  break skip;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                  error = rethrown;
                  throw passThrough(error);
                }
              }
              try {
                notification.expire();
                break skip;
              } catch (IllegalArgumentException e) {
                error = e;
              }
              throw passThrough(error);
            }
            index++;
          }
          currentFlags = flagsCopy;
        }
        if (currentFlags != null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void dispatchConsumer(Consumer consumer, int keyHigh, Runnable onSuccess, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object[] dispatchArgs = ReflectionAccess.args(new ConsumerRunnable(consumer, onSuccess), key ^ 0x100be8e7c5ddL);
      Method dispatchMethod = ReflectionAccess.resolveMethod(-7471850001947879936L, key);
      try {
        dispatchMethod.invoke(null, dispatchArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void invokeWhenApplicationReady(@NotNull ApplicationCallback callback, long key) {
    try {
      String[] flags = getFlags();
      ApplicationCallback target;
      checked: {
        valid: {
          IllegalArgumentException error;
          try {
            if (key < 0L) {
              return;
            }
            target = callback;
            if (flags != null) {
              break checked;
            }
            if (target != null) {
              break valid;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object[] reportArgs = ReflectionAccess.args(0);
            Method reportMethod = ReflectionAccess.resolveMethod(6785260877437518316L, key);
            try {
              reportMethod.invoke(null, reportArgs);
              break valid;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        }
        target = callback;
      }
      final ApplicationCallback readyCallback = target;
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 65647396794614L;
          long retryKey = lambdaKey ^ 0x50da34f98febL;
          int retryKeyHigh = (int) (retryKey >>> 32);
          int retryKeyLow = (int) (retryKey << 32 >>> 32);
          long disposedKey = lambdaKey ^ 0x6ef3be28b98L;
          int disposedKeyHigh = (int) (disposedKey >>> 32);
          int disposedKeyLow = (int) (disposedKey << 32 >>> 32);
          String[] innerFlags = getFlags();
          Application application = ApplicationManager.getApplication();
          String[] innerFlagsCopy = innerFlags;
          boolean condition;
          decided: {
            IllegalArgumentException error;
            scheduled: {
              Application current;
              retry: {
                notReady: {
                  IllegalArgumentException pending;
                  IllegalArgumentException failure;
                  failed: {
                    try {
                      current = application;
                      if (innerFlagsCopy != null) {
                        break retry;
                      }
                      if (current == null) {
                        break notReady;
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw passThrough(e);
                      } catch (IllegalArgumentException rethrown) {
                        pending = rethrown;
                        break failed;
                      }
                    }
                    try {
                      try {
                        condition = LoadingState.APP_READY.isOccurred();
                        if (innerFlagsCopy != null) {
                          break decided;
                        }
                      } catch (IllegalArgumentException e) {
                        pending = e;
                        break failed;
                      }
                      if (!condition) {
                        break notReady;
                      }
                      break scheduled;
                    } catch (IllegalArgumentException e) {
                      failure = e;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    throw passThrough(pending);
                  } catch (IllegalArgumentException e) {
                    failure = e;
                  }
                  throw passThrough(failure);
                }
                current = application;
              }
              // Not ready yet: try again later, after a longer delay when there is no application.
              try {
                Object[] retryArgs = ReflectionAccess.args(current == null ? 3000L : 100L,
                    (Runnable) () -> {
                  try {
                    long retryLambdaKey = 65747859758816L;
                    Object[] againArgs = ReflectionAccess.args(readyCallback, retryLambdaKey ^ 0x3a5facf902e9L);
                    Method againMethod = ReflectionAccess.resolveMethod(6879954688905302324L, retryLambdaKey);
                    try {
                      againMethod.invoke(null, againArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                }, retryKeyHigh, retryKeyLow);
                Method retryMethod = ReflectionAccess.resolveMethod(3662330595304162016L, lambdaKey);
                try {
                  retryMethod.invoke(null, retryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (innerFlagsCopy == null) {
                  return;
                }
              } catch (IllegalArgumentException e) {
                error = e;
                throw passThrough(error);
              }
            }
            try {
              condition = application.isDisposed();
              break decided;
            } catch (IllegalArgumentException e) {
              error = e;
            }
            throw passThrough(error);
          }
          IllegalArgumentException error;
          try {
            if (condition) {
              Object[] disposedArgs = ReflectionAccess.args(disposedKeyHigh, disposedKeyLow);
              Method disposedMethod = ReflectionAccess.resolveMethod(3662389546985791736L, lambdaKey);
              try {
                disposedMethod.invoke(readyCallback, disposedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (innerFlagsCopy == null) {
                return;
              }
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object[] readyArgs = ReflectionAccess.args(application);
            Method readyMethod = ReflectionAccess.resolveMethod(3541924602654907309L, lambdaKey);
            try {
              readyMethod.invoke(readyCallback, readyArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void executeAsync(@NotNull Runnable runnable, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      try {
        if (runnable == null) {
          Object[] reportArgs = ReflectionAccess.args(1);
          Method reportMethod = ReflectionAccess.resolveMethod(9196072707490635865L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      IllegalArgumentException error;
      delayed: {
        try {
          LoadingState state = LoadingState.APP_READY;
          if (keyLow < 0) {
            return;
          }
          if (!state.isOccurred()) {
            break delayed;
          }
          Application application = ApplicationManager.getApplication();
          if (keyHigh <= 0) {
            return;
          }
          if (application == null) {
            break delayed;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        ExecutorService pooledThreadExecutor = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionAccess.args(runnable);
        Method executeMethod = ReflectionAccess.resolveMethod(8969225456076169055L, key);
        try {
          executeMethod.invoke(pooledThreadExecutor, executeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
        Object[] scheduleArgs = ReflectionAccess.args((Runnable) () -> {
          try {
            long lambdaKey = 35381257092995L;
            long retryKey = lambdaKey ^ 0x340880c8c23fL;
            Object[] retryArgs = ReflectionAccess.args(runnable, (int) (retryKey >>> 32),
                (int) (retryKey << 32 >>> 32));
            Method retryMethod = ReflectionAccess.resolveMethod(-4791030502695258520L, lambdaKey);
            try {
              retryMethod.invoke(null, retryArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, 3000L, TimeUnit.MILLISECONDS);
        Method scheduleMethod = ReflectionAccess.resolveMethod(8993802872019339220L, key);
        try {
          scheduleMethod.invoke(scheduler, scheduleArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw passThrough(error);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runWhenAppStarted(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long retryKey = key ^ 0x2030b7e43684L;
      int retryKeyHigh = (int) (retryKey >>> 32);
      int retryKeyLow = (int) (retryKey << 32 >>> 32);
      try {
        if (runnable == null) {
          Object[] reportArgs = ReflectionAccess.args(2);
          Method reportMethod = ReflectionAccess.resolveMethod(-8378282877146164100L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      IllegalArgumentException error;
      finished: {
        delayed: {
          Application application;
          fetched: {
            try {
              LoadingState state = LoadingState.APP_READY;
              if (key <= 0L) {
                break finished;
              }
              if (!state.isOccurred()) {
                break delayed;
              }
              application = ApplicationManager.getApplication();
              if (key <= 0L) {
                break fetched;
              }
              if (application == null) {
                break delayed;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              } catch (IllegalArgumentException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
            application = ApplicationManager.getApplication();
          }
          Application current = application;
          Application target;
          try {
            target = current;
            if (key > 0L) {
              if (target.isDisposed()) {
                runnable.run();
                return;
              }
              target = current;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          target.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppExitListener(runnable));
          return;
        }
        try {
          Object[] retryArgs = ReflectionAccess.args(3000L, (Runnable) () -> {
            try {
              long lambdaKey = 125052562759795L;
              Object[] againArgs = ReflectionAccess.args(lambdaKey ^ 0x3ae22b4d69eaL, runnable);
              Method againMethod = ReflectionAccess.resolveMethod(-2231932026988508602L, lambdaKey);
              try {
                againMethod.invoke(null, againArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, retryKeyHigh, retryKeyLow);
          Method retryMethod = ReflectionAccess.resolveMethod(-8377743488237962353L, key);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          error = e;
          throw passThrough(error);
        }
      }
      try {
        return;
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw passThrough(error);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean invokeLater(long key, Runnable runnable) {
    try {
      Object[] invokeArgs = ReflectionAccess.args(runnable, key ^ 0x2268c19d323eL, ModalityState.nonModal());
      Method invokeMethod = ReflectionAccess.resolveMethod(-2961514207348338045L, key);
      try {
        return (Boolean) invokeMethod.invoke(null, invokeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean invokeAndWaitOnEdt(Runnable runnable, @NotNull long key, @NotNull ModalityState modalityState) {
    try {
      long holderKey = key ^ 0x68b74fff09e7L;
      long resultKey = key ^ 0x7d9ec02dd6e8L;
      try {
        if (modalityState == null) {
          Object[] reportArgs = ReflectionAccess.args(3);
          Method reportMethod = ReflectionAccess.resolveMethod(-1786201674389948176L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      CrlLookupResult succeeded = new CrlLookupResult<>(Boolean.TRUE, holderKey);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 6364145643501L;
          long updateKey = lambdaKey ^ 0x6dfcf762560fL;
          String[] innerFlags = getFlags();
          Application application = ApplicationManager.getApplication();
          String[] innerFlagsCopy = innerFlags;
          IllegalArgumentException error;
          run: {
            try {
              try {
                if (application == null || ModalityState.current().accepts(modalityState)) {
                  break run;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              // The current modality does not accept the requested one: report failure instead of running.
              Object[] updateArgs = ReflectionAccess.args(updateKey, Boolean.FALSE);
              Method updateMethod = ReflectionAccess.resolveMethod(-1303586894952308673L, lambdaKey);
              try {
                updateMethod.invoke(succeeded, updateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (innerFlagsCopy == null) {
                return;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              } catch (IllegalArgumentException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
          }
          try {
            runnable.run();
            return;
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] resultArgs = ReflectionAccess.args(resultKey);
      Method resultMethod = ReflectionAccess.resolveMethod(-1796796342838430299L, key);
      Object result;
      try {
        result = resultMethod.invoke(succeeded, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwFormattedError(int index) {
    try {
      long key = 80387272865798L;
      String format;
      Object[] arguments;
      firstArgument: {
        try {
          format = decodeString(1629986520 + (char) -9372, 1629986520 + 25525, (int) key);
          arguments = new Object[3];
          switch (index) {
            case 3:
              break;
            default:
              arguments[0] = decodeString(1629986520 + (char) -9369, 1629986520 + (char) -19263, (int) key);
              break firstArgument;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        arguments[0] = decodeString(1629986520 + (char) -9370, 1629986520 + (char) -18049, (int) key);
      }
      thirdArgument: {
        caseOne: {
          caseTwo: {
            try {
              arguments[1] = decodeString(1629986520 + (char) -9399, -1629986520 + -(char) -32298, (int) key);
              switch (index) {
                case 1:
                  break caseOne;
                case 2:
                  break caseTwo;
                case 3:
                  break;
                default:
                  arguments[2] = decodeString(1629986520 + (char) -9400, -1629986520 + -(char) -31368, (int) key);
                  break thirdArgument;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            arguments[2] = decodeString(1629986520 + (char) -9395, 1629986520 + (char) -13310, (int) key);
            break thirdArgument;
          }
          arguments[2] = decodeString(1629986520 + (char) -9398, 1629986520 + (char) -13098, (int) key);
          break thirdArgument;
        }
        arguments[2] = decodeString(1629986520 + (char) -9397, 1629986520 + (char) -11135, (int) key);
      }
      String message = String.format(format, arguments);
      throw new IllegalArgumentException(message);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setFlags(String[] flags) {
    NotificationHelper.flags = flags;
  }

  public static String[] getFlags() {
    return flags;
  }

  private static Throwable passThrough(Throwable throwable) {
    return throwable;
  }

  private static String decodeString(int first, int second, int key) {
    int index = (first ^ key ^ 0xffff8237) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 178;
          break;
        case 1:
          seed = 21;
          break;
        case 2:
          seed = 42;
          break;
        case 3:
          seed = 79;
          break;
        case 4:
          seed = 3;
          break;
        case 5:
          seed = 89;
          break;
        case 6:
          seed = 71;
          break;
        case 7:
          seed = 35;
          break;
        case 8:
          seed = 105;
          break;
        case 9:
          seed = 23;
          break;
        case 10:
          seed = 14;
          break;
        case 11:
          seed = 157;
          break;
        case 12:
          seed = 32;
          break;
        case 13:
          seed = 205;
          break;
        case 14:
          seed = 231;
          break;
        case 15:
          seed = 140;
          break;
        case 16:
          seed = 143;
          break;
        case 17:
          seed = 92;
          break;
        case 18:
          seed = 6;
          break;
        case 19:
          seed = 223;
          break;
        case 20:
          seed = 96;
          break;
        case 21:
          seed = 9;
          break;
        case 22:
          seed = 165;
          break;
        case 23:
          seed = 112;
          break;
        case 24:
          seed = 58;
          break;
        case 25:
          seed = 145;
          break;
        case 26:
          seed = 83;
          break;
        case 27:
          seed = 51;
          break;
        case 28:
          seed = 103;
          break;
        case 29:
          seed = 127;
          break;
        case 30:
          seed = 99;
          break;
        case 31:
          seed = 121;
          break;
        case 32:
          seed = 98;
          break;
        case 33:
          seed = 74;
          break;
        case 34:
          seed = 171;
          break;
        case 35:
          seed = 150;
          break;
        case 36:
          seed = 109;
          break;
        case 37:
          seed = 128;
          break;
        case 38:
          seed = 93;
          break;
        case 39:
          seed = 95;
          break;
        case 40:
          seed = 117;
          break;
        case 41:
          seed = 207;
          break;
        case 42:
          seed = 132;
          break;
        case 43:
          seed = 107;
          break;
        case 44:
          seed = 81;
          break;
        case 45:
          seed = 10;
          break;
        case 46:
          seed = 163;
          break;
        case 47:
          seed = 17;
          break;
        case 48:
          seed = 198;
          break;
        case 49:
          seed = 189;
          break;
        case 50:
          seed = 73;
          break;
        case 51:
          seed = 80;
          break;
        case 52:
          seed = 225;
          break;
        case 53:
          seed = 139;
          break;
        case 54:
          seed = 101;
          break;
        case 55:
          seed = 240;
          break;
        case 56:
          seed = 70;
          break;
        case 57:
          seed = 82;
          break;
        case 58:
          seed = 63;
          break;
        case 59:
          seed = 202;
          break;
        case 60:
          seed = 137;
          break;
        case 61:
          seed = 86;
          break;
        case 62:
          seed = 102;
          break;
        case 63:
          seed = 16;
          break;
        case 64:
          seed = 131;
          break;
        case 65:
          seed = 1;
          break;
        case 66:
          seed = 222;
          break;
        case 67:
          seed = 60;
          break;
        case 68:
          seed = 50;
          break;
        case 69:
          seed = 119;
          break;
        case 70:
          seed = 115;
          break;
        case 71:
          seed = 52;
          break;
        case 72:
          seed = 188;
          break;
        case 73:
          seed = 26;
          break;
        case 74:
          seed = 226;
          break;
        case 75:
          seed = 28;
          break;
        case 76:
          seed = 148;
          break;
        case 77:
          seed = 218;
          break;
        case 78:
          seed = 209;
          break;
        case 79:
          seed = 251;
          break;
        case 80:
          seed = 138;
          break;
        case 81:
          seed = 179;
          break;
        case 82:
          seed = 221;
          break;
        case 83:
          seed = 162;
          break;
        case 84:
          seed = 36;
          break;
        case 85:
          seed = 114;
          break;
        case 86:
          seed = 228;
          break;
        case 87:
          seed = 48;
          break;
        case 88:
          seed = 185;
          break;
        case 89:
          seed = 164;
          break;
        case 90:
          seed = 54;
          break;
        case 91:
          seed = 33;
          break;
        case 92:
          seed = 208;
          break;
        case 93:
          seed = 220;
          break;
        case 94:
          seed = 113;
          break;
        case 95:
          seed = 161;
          break;
        case 96:
          seed = 136;
          break;
        case 97:
          seed = 134;
          break;
        case 98:
          seed = 47;
          break;
        case 99:
          seed = 149;
          break;
        case 100:
          seed = 194;
          break;
        case 101:
          seed = 235;
          break;
        case 102:
          seed = 182;
          break;
        case 103:
          seed = 212;
          break;
        case 104:
          seed = 206;
          break;
        case 105:
          seed = 120;
          break;
        case 106:
          seed = 241;
          break;
        case 107:
          seed = 200;
          break;
        case 108:
          seed = 169;
          break;
        case 109:
          seed = 118;
          break;
        case 110:
          seed = 248;
          break;
        case 111:
          seed = 66;
          break;
        case 112:
          seed = 97;
          break;
        case 113:
          seed = 40;
          break;
        case 114:
          seed = 224;
          break;
        case 115:
          seed = 168;
          break;
        case 116:
          seed = 144;
          break;
        case 117:
          seed = 247;
          break;
        case 118:
          seed = 170;
          break;
        case 119:
          seed = 57;
          break;
        case 120:
          seed = 46;
          break;
        case 121:
          seed = 204;
          break;
        case 122:
          seed = 181;
          break;
        case 123:
          seed = 238;
          break;
        case 124:
          seed = 160;
          break;
        case 125:
          seed = 123;
          break;
        case 126:
          seed = 75;
          break;
        case 127:
          seed = 195;
          break;
        case 128:
          seed = 55;
          break;
        case 129:
          seed = 216;
          break;
        case 130:
          seed = 249;
          break;
        case 131:
          seed = 155;
          break;
        case 132:
          seed = 156;
          break;
        case 133:
          seed = 91;
          break;
        case 134:
          seed = 196;
          break;
        case 135:
          seed = 133;
          break;
        case 136:
          seed = 190;
          break;
        case 137:
          seed = 34;
          break;
        case 138:
          seed = 22;
          break;
        case 139:
          seed = 211;
          break;
        case 140:
          seed = 37;
          break;
        case 141:
          seed = 130;
          break;
        case 142:
          seed = 176;
          break;
        case 143:
          seed = 186;
          break;
        case 144:
          seed = 152;
          break;
        case 145:
          seed = 38;
          break;
        case 146:
          seed = 237;
          break;
        case 147:
          seed = 111;
          break;
        case 148:
          seed = 69;
          break;
        case 149:
          seed = 172;
          break;
        case 150:
          seed = 129;
          break;
        case 151:
          seed = 25;
          break;
        case 152:
          seed = 239;
          break;
        case 153:
          seed = 187;
          break;
        case 154:
          seed = 174;
          break;
        case 155:
          seed = 88;
          break;
        case 156:
          seed = 153;
          break;
        case 157:
          seed = 44;
          break;
        case 158:
          seed = 20;
          break;
        case 159:
          seed = 41;
          break;
        case 160:
          seed = 191;
          break;
        case 161:
          seed = 167;
          break;
        case 162:
          seed = 146;
          break;
        case 163:
          seed = 135;
          break;
        case 164:
          seed = 158;
          break;
        case 165:
          seed = 27;
          break;
        case 166:
          seed = 213;
          break;
        case 167:
          seed = 203;
          break;
        case 168:
          seed = 183;
          break;
        case 169:
          seed = 154;
          break;
        case 170:
          seed = 90;
          break;
        case 171:
          seed = 252;
          break;
        case 172:
          seed = 233;
          break;
        case 173:
          seed = 217;
          break;
        case 174:
          seed = 45;
          break;
        case 175:
          seed = 4;
          break;
        case 176:
          seed = 242;
          break;
        case 177:
          seed = 56;
          break;
        case 178:
          seed = 85;
          break;
        case 179:
          seed = 234;
          break;
        case 180:
          seed = 175;
          break;
        case 181:
          seed = 229;
          break;
        case 182:
          seed = 12;
          break;
        case 183:
          seed = 254;
          break;
        case 184:
          seed = 29;
          break;
        case 185:
          seed = 122;
          break;
        case 186:
          seed = 166;
          break;
        case 187:
          seed = 184;
          break;
        case 188:
          seed = 77;
          break;
        case 189:
          seed = 214;
          break;
        case 190:
          seed = 159;
          break;
        case 191:
          seed = 53;
          break;
        case 192:
          seed = 180;
          break;
        case 193:
          seed = 68;
          break;
        case 194:
          seed = 104;
          break;
        case 195:
          seed = 84;
          break;
        case 196:
          seed = 78;
          break;
        case 197:
          seed = 142;
          break;
        case 198:
          seed = 5;
          break;
        case 199:
          seed = 147;
          break;
        case 200:
          seed = 87;
          break;
        case 201:
          seed = 76;
          break;
        case 202:
          seed = 30;
          break;
        case 203:
          seed = 193;
          break;
        case 204:
          seed = 245;
          break;
        case 205:
          seed = 72;
          break;
        case 206:
          seed = 173;
          break;
        case 207:
          seed = 19;
          break;
        case 208:
          seed = 43;
          break;
        case 209:
          seed = 94;
          break;
        case 210:
          seed = 110;
          break;
        case 211:
          seed = 199;
          break;
        case 212:
          seed = 201;
          break;
        case 213:
          seed = 255;
          break;
        case 214:
          seed = 24;
          break;
        case 215:
          seed = 15;
          break;
        case 216:
          seed = 59;
          break;
        case 217:
          seed = 151;
          break;
        case 218:
          seed = 13;
          break;
        case 219:
          seed = 219;
          break;
        case 220:
          seed = 2;
          break;
        case 221:
          seed = 124;
          break;
        case 222:
          seed = 141;
          break;
        case 223:
          seed = 215;
          break;
        case 224:
          seed = 126;
          break;
        case 225:
          seed = 106;
          break;
        case 226:
          seed = 108;
          break;
        case 227:
          seed = 210;
          break;
        case 228:
          seed = 227;
          break;
        case 229:
          seed = 236;
          break;
        case 230:
          seed = 8;
          break;
        case 231:
          seed = 64;
          break;
        case 232:
          seed = 61;
          break;
        case 233:
          seed = 11;
          break;
        case 234:
          seed = 49;
          break;
        case 235:
          seed = 192;
          break;
        case 236:
          seed = 31;
          break;
        case 237:
          seed = 250;
          break;
        case 238:
          seed = 0;
          break;
        case 239:
          seed = 39;
          break;
        case 240:
          seed = 67;
          break;
        case 241:
          seed = 243;
          break;
        case 242:
          seed = 246;
          break;
        case 243:
          seed = 197;
          break;
        case 244:
          seed = 253;
          break;
        case 245:
          seed = 116;
          break;
        case 246:
          seed = 18;
          break;
        case 247:
          seed = 62;
          break;
        case 248:
          seed = 230;
          break;
        case 249:
          seed = 65;
          break;
        case 250:
          seed = 100;
          break;
        case 251:
          seed = 244;
          break;
        case 252:
          seed = 177;
          break;
        case 253:
          seed = 7;
          break;
        case 254:
          seed = 125;
          break;
        default:
          seed = 232;
          break;
      }
      int mixed;
      int evenKey = ((mixed = second ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char ch = chars[position];
        if (parity == 0) {
          chars[position] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    String[] strings = new String[21];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    setFlags(null);
    char chunkLength = '\u000b';
    int offset = -1;
    outer: while (true) {
      int seed = 65;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int check;
        if (charCount <= 1) {
          check = 0;
        } else {
          check = 1;
        }
        while (true) {
          if (check != 0) {
            if (limit <= position) {
              String decoded = new String(buffer).intern();
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  encryptedStrings = strings;
                  decodedStrings = new String[21];
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue outer;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              seed = 84;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            check = 0;
            continue;
          }
          int xorSeed = currentSeed;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char ch = target[targetIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 111;
                break;
              case 1:
                mask = 57;
                break;
              case 2:
                mask = 40;
                break;
              case 3:
                mask = 121;
                break;
              case 4:
                mask = 85;
                break;
              case 5:
                mask = 35;
                break;
              default:
                mask = 121;
                break;
            }
            target[targetIndex] = (char) (ch ^ (xorSeed ^ mask));
            position++;
            if (currentSeed != 0) {
              check = 1;
              break;
            }
            xorSeed = currentSeed;
            target = buffer;
            targetIndex = currentSeed;
          }
        }
      }
    }
  }
}
