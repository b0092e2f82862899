// Stand-in for the host platform: only what this project calls.
package com.intellij.util.messages;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Delivers each published call at once to the subscribed handlers and the listeners the descriptors register. */
public class MessageBus implements Disposable {
  private final Object owner;
  private final List<Object[]> subscriptions = new CopyOnWriteArrayList<>();

  public MessageBus(Object owner) { this.owner = owner; }

  public MessageBusConnection connect() {
    return new Connection();
  }

  public MessageBusConnection connect(Disposable parent) {
    Connection c = new Connection();
    Disposer.register(parent, c);
    return c;
  }

  public SimpleMessageBusConnection simpleConnect() {
    Connection c = new Connection();
    return new SimpleMessageBusConnection() {
      @Override public <L> void subscribe(Topic<L> topic, L handler) { c.subscribe(topic, handler); }
      @Override public void disconnect() { c.dispose(); }
    };
  }

  /**
   * The scope is ignored: this connection stays until disposed, while the platform disconnects it
   * when the scope ends.
   */
  public MessageBusConnection connect(kotlinx.coroutines.CoroutineScope scope) { return new Connection(); }

  /**
   * Always false here, even after dispose, unlike the platform, which reports true once the bus is
   * disposed.
   */
  public boolean isDisposed() { return false; }

  @SuppressWarnings("unchecked")
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> cls = topic.getListenerClass();
    return (L)Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return switch (method.getName()) {
          case "equals" -> proxy == args[0];
          case "hashCode" -> System.identityHashCode(proxy);
          default -> "publisher of " + topic;
        };
      }
      for (Object handler : handlers(topic)) {
        try { method.invoke(handler, args); }
        catch (InvocationTargetException e) { Logger.getInstance(MessageBus.class).error(e.getCause()); }
      }
      return defaultValue(method.getReturnType());
    });
  }

  private List<Object> handlers(Topic<?> topic) {
    List<Object> result = new java.util.ArrayList<>(PluginDescriptors.listeners(topic.getListenerClass().getName(), owner));
    for (Object[] s : subscriptions) if (s[0] == topic) result.add(s[1]);
    return result;
  }

  private static Object defaultValue(Class<?> type) {
    if (!type.isPrimitive() || type == void.class) return null;
    if (type == boolean.class) return false;
    if (type == char.class) return (char)0;
    if (type == long.class) return 0L;
    if (type == float.class) return 0f;
    if (type == double.class) return 0d;
    if (type == int.class) return 0;
    if (type == short.class) return (short)0;
    return (byte)0;
  }

  /**
   * Only drops the subscriptions, so listeners registered by descriptors still receive published
   * calls afterwards.
   */
  @Override public void dispose() { subscriptions.clear(); }

  private final class Connection implements MessageBusConnection {
    private final List<Object[]> mine = new CopyOnWriteArrayList<>();

    @Override
    public <L> void subscribe(Topic<L> topic, L handler) {
      Object[] s = {topic, handler};
      mine.add(s);
      subscriptions.add(s);
    }

    @Override
    public void dispose() {
      subscriptions.removeAll(mine);
      mine.clear();
    }
  }
}
