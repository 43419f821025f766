/*
 * Saves SharedPreferences edits with commit(), and can also tell the Android backup service that
 * data changed. The async methods here also call commit(), so every method blocks until the write
 * finishes.
 */
package com.bravinix.library.location.baidu.sp;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences.Editor;

public class DefaultSharedPreferencesSaverInterface implements
		SharedPreferencesSaverInterface {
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
		// Commit runs before dataChanged so the backup request follows the written values. The
		// commit result is returned even when it is false.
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
		editor.commit();
	}

	@Override
	public void asyncSaveWithBackup(Context ctx, Editor editor) {
		if(ctx == null || editor == null){
			throw new NullPointerException();
		}
		editor.commit();
		BackupManager backManager = new BackupManager(ctx);
		backManager.dataChanged();
	}
}
