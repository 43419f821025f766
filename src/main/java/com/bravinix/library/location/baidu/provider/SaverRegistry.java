package com.bravinix.library.location.baidu.provider;

import android.os.Build;

import com.bravinix.library.location.baidu.ServiceHolder;

public class SaverRegistry extends ServiceHolder<Saver> {
	public SaverRegistry() {
		// DefaultSaver is supplied here, before any class name is handed to register.
		super(Saver.class, new DefaultSaver());
		
		register(Build.VERSION_CODES.GINGERBREAD,"com.wanda.platform.api.sharedpreferences.GingerbreadSharedPreferencesSaverInterface");
	}
}
