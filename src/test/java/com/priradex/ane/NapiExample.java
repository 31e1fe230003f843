/*
 * Each call is matched to a public NAPI method by name and fitting parameters, invoked statically,
 * then its result and every activity it started are printed; EventListener parameters get this
 * object, so events print too.
 */
package com.priradex.ane;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priradex.ane.fun.EventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The start: does the game engine's part. It launches the app, then calls each NAPI method named in
 * -Dcalls="name arg arg;name…" and prints what it returns and the activities it started.
 */
@RunWith(RobolectricTestRunner.class)
public class NapiExample implements EventListener {
  @Override
  public void onEvent(String type, String data) {
    System.out.println("event " + type + ": " + data);
  }

  @Test
  public void run() throws Exception {
    NPlayerActivity activity = Robolectric.buildActivity(NPlayerActivity.class).setup().get();
    // With no calls property the split gives one empty string, skipped below like any empty
    // segment.
    for (String call : System.getProperty("calls", "").split(";")) {
      String[] words = call.trim().split(" +");
      if (words[0].isEmpty()) {
        continue;
      }
      Object result;
      try {
        result = call(words);
      } catch (InvocationTargetException e) {
        result = "threw " + e.getCause();
      }
      ShadowLooper.idleMainLooper();
      System.out.println(words[0] + " -> " + result);
      for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
        System.out.println("  started " + started);
      }
    }
  }

  private Object call(String[] words) throws Exception {
    for (Method method : NAPI.class.getMethods()) {
      // When overloads share a name, the first in getMethods order whose parameters fit wins, and
      // that order is unspecified.
      Object[] args = method.getName().equals(words[0]) ? arguments(method.getParameterTypes(), words) : null;
      if (args != null) {
        return method.invoke(null, args);
      }
    }
    throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
  }

  private Object[] arguments(Class<?>[] types, String[] words) throws Exception {
    Object[] args = new Object[types.length];
    int given = 1;
    for (int i = 0; i < types.length; i++) {
      if (types[i] == EventListener.class) {
        args[i] = this;
        continue;
      }
      if (given == words.length) {
        return null;
      }
      String word = words[given++];
      // Only String, int, boolean and byte[] parameters can be filled; any other type rejects the
      // method, and Boolean.valueOf gives false for every word but true in any case.
      args[i] = types[i] == String.class ? word : types[i] == int.class ? (Object) Integer.valueOf(word)
          : types[i] == boolean.class ? (Object) Boolean.valueOf(word)
          : types[i] == byte[].class ? word.getBytes("UTF-8") : null;
      if (args[i] == null) {
        return null;
      }
    }
    // Leftover words also reject it: getDeviceId game fills a one-String method exactly, while
    // getDeviceId game extra does not.
    return given == words.length ? args : null;
  }
}
