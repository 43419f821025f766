/*
 * Same contract as the commit-only saver, except that the async methods use apply(). apply()
 * queues the disk write and returns at once; it exists only from Gingerbread (API 9) onward.
 */
package com.bravinix.library.location.baidu.sp;

import android.os.Build;
import android.annotation.TargetApi;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences.Editor;

/**
 * The manager registers this class against the Gingerbread version code, matching the API level
 * that apply() needs.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GingerbreadSharedPreferencesSaverInterface implements SharedPreferencesSaverInterface {

	public boolean syncSave(Editor editor) {
		if(editor == null){
			throw new NullPointerException();
		}
		return editor.commit();
	}

	@Override
	public boolean syncSaveWithBackup(Context ctx, Editor editor) {
		if(ctx == null || editor == null){
			throw new NullPointerException();
		}
		boolean ret = editor.commit();
		BackupManager backManager = new BackupManager(ctx);
		backManager.dataChanged();
		return ret;
	}
	
	@Override
	public void asyncSave(Editor editor) {
		if(editor == null){
			throw new NullPointerException();
		}
		editor.apply();
	}

	@Override
	public void asyncSaveWithBackup(Context ctx, Editor editor) {
		if(ctx == null || editor == null){
			throw new NullPointerException();
		}
		// dataChanged may run before the queued write reaches disk, because apply() returns first.
		// The backup service only schedules a later backup pass.
		editor.apply();
		BackupManager backManager = new BackupManager(ctx);
		backManager.dataChanged();
	}
}
