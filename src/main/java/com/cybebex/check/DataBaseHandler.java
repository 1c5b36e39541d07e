/*
 * Stores saved PNR records in one SQLite table and hands them back as PNRs objects. The helper
 * creates the table on first open. When DATABASE_VERSION is raised, it drops and recreates the
 * table, discarding every saved row. Each public method opens its own database handle and closes
 * it before returning, so callers hold no connection. The pnr column is unique with ON CONFLICT
 * REPLACE, so inserting the same PNR again replaces the earlier row instead of adding a second
 * one.
 */
package com.cybebex.check;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler extends SQLiteOpenHelper {

	  /**
	   * Raising this triggers onUpgrade, which wipes the table.
	   */
	  private static final int DATABASE_VERSION = 1;
	 
	    // Database Name
	    private static final String DATABASE_NAME = "pnrsManager";
	 
	    private static final String TABLE_SavedPNRs = "savedPnrs";
	 
	    /**
	     * INTEGER PRIMARY KEY makes this the rowid alias, so SQLite fills it on insert.
	     */
	    private static final String KEY_ID = "id";
		private static final String KEY_pnr = "_pnr";
		private static final String KEY_train_no = "_train_no";
		private static final String KEY_train_name = "_train_name";
		private static final String KEY_boarding_date = "_boarding_date";
		private static final String KEY_train_from = "_train_from";
		private static final String KEY_train_to = "_train_to";
		private static final String KEY_reserve_upto = "_reserve_upto";
		private static final String KEY_board_point = "_board_point";
		private static final String KEY_travel_class = "_travel_class";
		private static final String KEY_chart_status = "_chart_status";
		private static final String KEY_passenger_info = "_passenger_info";

 
	    public DataBaseHandler(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
	 
	    // Creating Tables
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // Column order here fixes the cursor indexes 0 to 11 that getAllPnrs reads; adding or
	        // reordering columns means updating those indexes too.
	        String CREATE_savedPNRs_TABLE = "CREATE TABLE " + TABLE_SavedPNRs + "("+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_pnr
	                + " TEXT not null unique ON CONFLICT REPLACE,"+ KEY_train_no + " TEXT,"
	                + KEY_train_name + " TEXT,"+KEY_boarding_date + " TEXT,"+KEY_train_from + " TEXT,"+KEY_train_to + " TEXT,"
	                +KEY_reserve_upto + " TEXT,"+KEY_board_point + " TEXT,"+KEY_travel_class + " TEXT," +KEY_chart_status + " TEXT,"
	                +KEY_passenger_info + " TEXT"+ ")";
	        db.execSQL(CREATE_savedPNRs_TABLE);
	    }
	 
	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SavedPNRs);
	 
	        // Create tables again
	        onCreate(db);
	    }
	    
	    
	    /**
	     * No id is put, so SQLite assigns one; re-adding an existing PNR deletes the old row and
	     * inserts a new one with a fresh id.
	     */
	    void addPnrs(PNRs pnrs)
	    {
	        SQLiteDatabase db = this.getWritableDatabase();
	 
	     
	        ContentValues values = new ContentValues();
	        values.put(KEY_pnr, pnrs.get_pnr()); 
	        values.put(KEY_train_no, pnrs.get_train_no());
	        values.put(KEY_train_name, pnrs.get_train_name());
	        values.put(KEY_boarding_date, pnrs.get_boarding_date());
	        values.put(KEY_train_from, pnrs.get_train_from());
	        values.put(KEY_train_to, pnrs.get_train_to());
	        values.put(KEY_reserve_upto, pnrs.get_reserve_upto());
	        values.put(KEY_board_point, pnrs.get_board_point());
	        values.put(KEY_travel_class, pnrs.get_travel_class());
	        values.put(KEY_chart_status, pnrs.get_chart_status());
	        values.put(KEY_passenger_info, pnrs.get_passenger_info());

	 
	    
	        db.insert(TABLE_SavedPNRs, null, values);
	        db.close();
	    }
	    
	   public List<PNRs> getAllPnrs() {
	        List<PNRs> pnrList = new ArrayList<PNRs>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_SavedPNRs;
	 
	        SQLiteDatabase db = this.getWritableDatabase();
	        // An empty table gives a cursor on which moveToFirst fails, so an empty list is
	        // returned.
	        Cursor cursor = db.rawQuery(selectQuery, null);
	 
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            // Columns are read by position; the id comes back as text and is parsed to int,
	            // which works because the rowid is never null.
	            do {
	            	PNRs pnr = new PNRs();
	                pnr.set_id(Integer.parseInt(cursor.getString(0)));
	                pnr.set_pnr(cursor.getString(1));
	                pnr.set_train_no(cursor.getString(2));
	                pnr.set_train_name(cursor.getString(3));
	                pnr.set_boarding_date(cursor.getString(4));
	                pnr.set_train_from(cursor.getString(5));
	                pnr.set_train_to(cursor.getString(6));
	                pnr.set_reserve_upto(cursor.getString(7));
	                pnr.set_board_point(cursor.getString(8));
	                pnr.set_travel_class(cursor.getString(9));
	                pnr.set_chart_status(cursor.getString(10));
	                pnr.set_passenger_info(cursor.getString(11));
	                pnrList.add(pnr);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        db.close();
	        // return pnr list
	        return pnrList;
	    }
	   
	  /**
	   * Returns the number of rows removed, which is 0 or 1 because pnr is unique, or -1 if the
	   * delete threw.
	   */
	  public int deletePnr(String pnr_no)
		{
			int del = -1;
			SQLiteDatabase db = this.getWritableDatabase();
			try
			{
			del=  db.delete(TABLE_SavedPNRs, KEY_pnr + "= ?",new String[]{pnr_no});
			}catch(Exception e){
			e.printStackTrace();}
			finally{
				 // Closed in finally so the handle is released even when the delete throws.
				 db.close();
			}
			return del;
		}	   
	   
}
