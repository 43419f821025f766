/*
 * Builds a ServiceHolder for LocationRequest with DefaultLocationRequest as its fallback, and
 * registers an alternative class name against the Gingerbread API level.
 */
package com.bravinix.library.location.baidu;

import android.os.Build;

public final class LocationRequestService extends
		ServiceHolder<LocationRequest> {

	public LocationRequestService() {

		super(LocationRequest.class, new DefaultLocationRequest());

		register(Build.VERSION_CODES.GINGERBREAD,
				"com.wanda.platform.api.location.GingerbreadLocationRequestInterface");
	}
}
