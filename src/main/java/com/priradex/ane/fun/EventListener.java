/*
 * Callback that EventBus and VideoPlayer call with an event type and its text.
 */
package com.priradex.ane.fun;

public interface EventListener {
  void onEvent(String type, String data);
}
