/*
 * Defines the contract for asking a LocationManager either for one fix or for repeated fixes
 * delivered through a PendingIntent, with the provider chosen from the given criteria.
 */
package com.bravinix.library.location.baidu;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

public interface LocationRequest {

	/**
	 * 请求一次位置更新.
	 */
	public void requestSingleUpdate(Context context,
			LocationManager locationManager, Criteria criteria);

	/**
	 * 请求位置周期更新.
	 */
	public void requestPeriodicUpdates(LocationManager locationManager,
			long minTime, long minDistance, Criteria criteria,
			PendingIntent pendingIntent);
}
