/*
 * Keeps one process-wide list of EventListener objects, filled by init through ServiceLoader, and
 * calls each in list order with an event type and text. Until init runs the list is empty and
 * events reach nobody.
 */
package com.priradex.ane.fun;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Hands game events to the observers that the app declares as EventListener services.
 */
public class EventBus {
  private static final EventBus instance = new EventBus();
  private final List<EventListener> observers = new ArrayList<>();

  public static EventBus getInstance() {
    return instance;
  }

  public void init(Application app) {
    // Clearing first means a repeated init replaces the list instead of adding each listener
    // twice.
    observers.clear();
    for (EventListener listener : ServiceLoader.load(EventListener.class, app.getClassLoader())) {
      observers.add(listener);
    }
  }

  public void onAppCreate(Application app) {
    notifyObservers("onAppCreate", app.getPackageName());
  }

  public void notifyObservers(String type, String name) {
    for (EventListener listener : observers) {
      listener.onEvent(type, name);
    }
  }
}
