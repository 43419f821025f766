/*
 * Resolves an image Uri to a filesystem path: file Uris give their path directly, and others are
 * looked up in the content resolver's media DATA column.
 */
package com.melnetro.app.modelcard.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathUtil
{
    /**
     * 根据Uri的path，查询相应图片的绝对路径
     *
     * @param uri  具体要查询的图片的Uri
     */
    static public String getFilePathFromUri(Uri uri,Context context)
    {
        if ("file".equals(uri.getScheme())) // a file Uri names its path: no media store to ask
            return uri.getPath();
        String[] proj = { MediaStore.Images.Media.DATA };

        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        String retStr = null;
        // Returns null when the resolver gives no cursor or the cursor has no rows; a missing DATA
        // column throws instead.
        if (cursor == null)
            return null;
        if(cursor.moveToFirst())
        {

            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            retStr = cursor.getString(columnIndex);
        }
        cursor.close();
        return retStr;
    }
}
