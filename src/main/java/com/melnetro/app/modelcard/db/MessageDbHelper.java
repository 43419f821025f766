/*
 * Opens or creates chat.db at schema version 1, with chatuser and message tables. The constructor
 * opens a writable database at once and keeps it for getDatabase.
 */
package com.melnetro.app.modelcard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper
  extends SQLiteOpenHelper
{
  private static String databaseName = "chat.db";
  private SQLiteDatabase database;
  
  public MessageDbHelper(Context context)
  {
    super(context, databaseName, null, 1);
    // On a new file this call runs onCreate and builds both tables.
    this.database = getWritableDatabase();
  }
  
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE [chatuser](\n    [_id]  integer PRIMARY KEY AUTOINCREMENT, \n    [nick] VARCHAR(30), \n    [headpic] varcHAR(100), \n    [belong_to] varcHAR(35), \n    [userid] varcHAR(35));");
    // Every message column except _id is text; type defaults to 1, issee defaults to 0, and
    // is_send must be given.
    db.execSQL("CREATE TABLE [message](\n    [_id] integer PRIMARY KEY AUTOINCREMENT, \n    [type] varchar(2) DEFAULT 1, \n    [create_time] varchar(13), \n    [content] varchar(200), \n    [from_id] varchar(32),\n    [userImg] varchar(80),\n    [to_id] varcgar(32),\n    [server_messageid] varcgar(32),\n    [is_send]varchar(1) not null,\n     [media_length] varchar(5),\n    [belong_to] varchar(35), \n    [thumbmediaurl] varchar(100), \n    [locationx] varchar(10), \n    [locationy] varchar(10), \n    [issee] varchar(1) DEFAULT 0);");
  }
  
  /**
   * Does nothing, so the version stays 1 and the schema is never altered.
   */
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
  
  public SQLiteDatabase getDatabase()
  {
    return this.database;
  }
}
