/*
 * RxJava Func1 holding one ChatEventHandler and a fixed argument array. It maps each incoming
 * event name to handler.handleEvent(args, name).
 */
package com.melnetro.app.modelcard.presenter;

import rx.functions.Func1;

final class EventNameMapper implements Func1<String, String> {

  private final ChatEventHandler handler;
  private final Object[] args;

  private EventNameMapper(ChatEventHandler handler, Object[] args) {
    this.handler = handler;
    this.args = args;
  }

  public static Func1<String, String> create(ChatEventHandler handler, Object[] args) {
    return new EventNameMapper(handler, args);
  }

  @Override
  public String call(String eventName) {
    return handler.handleEvent(args, eventName);
  }
}
