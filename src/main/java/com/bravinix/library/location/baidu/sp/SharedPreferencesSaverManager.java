/*
 * Holds the saver implementation, using the commit-only one as the default. The apply-based class
 * is registered by name against the Gingerbread API level.
 */
package com.bravinix.library.location.baidu.sp;

import android.os.Build;
import com.bravinix.library.location.baidu.ServiceHolder;

public class SharedPreferencesSaverManager extends ServiceHolder<SharedPreferencesSaverInterface> {
	public SharedPreferencesSaverManager(){
		super(SharedPreferencesSaverInterface.class, new DefaultSharedPreferencesSaverInterface());
		// The class is named by a string, so this file holds no compile-time reference to it.
		register(Build.VERSION_CODES.GINGERBREAD, "com.bravinix.library.location.baidu.sp.GingerbreadSharedPreferencesSaverInterface");
	}
}
