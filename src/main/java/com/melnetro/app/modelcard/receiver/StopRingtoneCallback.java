/*
 * Adapts the RxJava 1 timer to GetuiPushReceiver: the raw Action1 receives the emitted value as
 * Object, casts it to Long and calls stopRingtone.
 */
package com.melnetro.app.modelcard.receiver;

import rx.functions.Action1;

// 延时回调：停止通知铃声
final class StopRingtoneCallback implements Action1 {
	private final GetuiPushReceiver receiver;

	private StopRingtoneCallback(GetuiPushReceiver receiver) {
		this.receiver = receiver;
	}

	public static Action1 create(GetuiPushReceiver receiver) {
		return new StopRingtoneCallback(receiver);
	}
	@Override
	public void call(Object val) {
		receiver.stopRingtone((Long) val);
	}
}
