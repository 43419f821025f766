/*
 * Contract for saving an editor. The sync methods return the commit result and the async ones
 * return nothing; the backup variants also take a Context, and the shown implementations throw
 * NullPointerException on null arguments.
 */
package com.bravinix.library.location.baidu.sp;

import android.content.Context;
import android.content.SharedPreferences.Editor;

public interface SharedPreferencesSaverInterface {

	public boolean syncSave(Editor editor);
	
	public boolean syncSaveWithBackup(Context ctx,Editor editor);
	
	public void asyncSave(Editor editor);
	
	public void asyncSaveWithBackup(Context ctx,Editor editor);
}
