/*
 * Keeps quiz progress in an SQLite store of three tables, one row per item: nowaa holds a
 * completion flag, nowaaa a pointer value, and uklady_liter three text fields for letter layouts.
 * The nested helper creates and seeds the tables when the store is first opened, and rebuilds some
 * of them on a version change through the static seed and insert methods. A caller builds the
 * outer object with a Context, calls openDatabase, then the get, set and reset methods, which all
 * go through the db field, and finally closeDatabase.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class BazaDanych extends AppCompatActivity {
	
	
	/**
	 * Column of nowaa with TEXT affinity, so the integers 0 and 1 written here read back as the
	 * strings "0" and "1".
	 */
	public static final String KEY_ZALCZYNIET = "_zalczyniet"; //tak lub nie zależnie czy uzytkownik juz zaliczyl

	public final Context context;
	public DatabaseHelper helper;
	/**
	 * Null until openDatabase runs, and every get, set and reset method dereferences it, so the
	 * store must be open first.
	 */
	public SQLiteDatabase db;
	
	
	/**
	 * Column of nowaaa holding one pointer value per item, seeded 0.
	 */
	public static final String KEY_LOCATION = "_wskaz";
	
	
	/**
	 * These names must match DATABASE_CREATE4, since every uklady_liter query and update is built
	 * from them.
	 */
	public static final String KEY_ID4 = "_id_litery";
    public static final String KEY_LITERY16org = "_litery16org";
    public static final String KEY_WPROWADZONELITERY = "_wprowadzonelitery";
    public static final String KEY_KTORA = "ktoralitera";
    

public static class DatabaseHelper extends SQLiteOpenHelper {

   
   private static final String DATABASE_NAME = "SQLbaza";
   /**
    * onUpgrade acts only on exact newVersion values, and on stores from before version 17. Raising
    * this number without adding a matching branch bumps the schema version but changes no tables.
    */
   private static final int DATABASE_VERSION = 40;
   public Context context;

    /**
     * The table and column names here also appear as literals and KEY_ constants in the outer
     * class, so a rename has to change both. AUTOINCREMENT numbers the rows of a fresh table from
     * 1, so the seed loops yield ids 1 to 800.
     */
    private static final String DATABASE_CREATE =
		"CREATE TABLE nowaa (_iddd INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "_zalczyniet TEXT NOT NULL);";
    private static final String DATABASE_CREATE3 =
    		"CREATE TABLE nowaaa (_idddd INTEGER PRIMARY KEY AUTOINCREMENT, "
    				+ "_wskaz TEXT NOT NULL);";
    
    
    private static final String DATABASE_CREATE4 =
    		"CREATE TABLE uklady_liter (_id_litery INTEGER PRIMARY KEY AUTOINCREMENT, "
    				+ "_litery16org TEXT NOT NULL, _wprowadzonelitery TEXT NOT NULL, "
    				+ "ktoralitera TEXT NOT NULL);";

   public DatabaseHelper(Context ctx) {
       super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
       this.context = ctx;
   }

   /**
    * Runs once, inside getWritableDatabase, when no store exists yet. The tables are created
    * before seeding because each insert needs its table. Afterwards each table has 800 zero rows
    * with ids 1 to 800, the range that the reset methods and Poziom's item ids address.
    */
   @Override
   public void onCreate(SQLiteDatabase db) {
       db.execSQL(DATABASE_CREATE);
       db.execSQL(DATABASE_CREATE3);
       db.execSQL(DATABASE_CREATE4);
       seedNowaa(context, db);
       seedNowaaa(context, db);
       seedLiterTable(context, db);
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Only the branch matching newVersion runs, and a store from before version 17 takes the
       // version-18 branch, which adds rows 361..800 and the pointer table. Otherwise at version 40
       // the last branch rebuilds uklady_liter alone, so completion flags and pointers survive the
       // upgrade while all letter layouts go back to 0.
       if (newVersion == 17) {
           db.execSQL("DROP TABLE IF EXISTS nowee");
           db.execSQL("DROP TABLE IF EXISTS nowaaa");
           db.execSQL(DATABASE_CREATE3);
           db.execSQL("DROP TABLE IF EXISTS uklady_liter");
           db.execSQL(DATABASE_CREATE4);
           // nowaa itself is not dropped here, so existing flags survive and 440 rows are appended
           // after them.
           seedNowaaFrom361(context, db);
           seedNowaaa(context, db);
           seedLiterTable(context, db);
       } else if (newVersion == 18 && oldVersion == 17) {
           db.execSQL("DROP TABLE IF EXISTS nowee");
           db.execSQL("DROP TABLE IF EXISTS uklady_liter");
           db.execSQL(DATABASE_CREATE4);
           seedLiterTable(context, db);
       } else if (newVersion == 18 || oldVersion < 17) {
           db.execSQL("DROP TABLE IF EXISTS nowee");
           db.execSQL("DROP TABLE IF EXISTS nowaaa");
           db.execSQL(DATABASE_CREATE3);
           db.execSQL("DROP TABLE IF EXISTS uklady_liter");
           db.execSQL(DATABASE_CREATE4);
           seedNowaaFrom361(context, db);
           seedNowaaa(context, db);
           seedLiterTable(context, db);
       } else if (newVersion == 23) {
           db.execSQL("DROP TABLE IF EXISTS nowee");
           db.execSQL("DROP TABLE IF EXISTS uklady_liter");
           db.execSQL(DATABASE_CREATE4);
           seedLiterTable(context, db);
       } else if (newVersion == 24) {
           db.execSQL("DROP TABLE IF EXISTS nowee");
           db.execSQL("DROP TABLE IF EXISTS uklady_liter");
           db.execSQL(DATABASE_CREATE4);
           seedLiterTable(context, db);
       } else if (newVersion == 25) {
           db.execSQL("DROP TABLE IF EXISTS nowee");
           db.execSQL("DROP TABLE IF EXISTS uklady_liter");
           db.execSQL(DATABASE_CREATE4);
           seedLiterTable(context, db);
       } else if (newVersion == 40) {
           db.execSQL("DROP TABLE IF EXISTS nowee");
           db.execSQL("DROP TABLE IF EXISTS uklady_liter");
           db.execSQL(DATABASE_CREATE4);
           seedLiterTable(context, db);
       }
   }
   
}



    /**
     * Thin wrappers called by the helper; each one forwards to the insert method for its table.
     */
    public static void seedNowaa(Context ctx, SQLiteDatabase sqLiteDatabase) {
        insertNowaRows(ctx, sqLiteDatabase);
    }

    public static void seedNowaaa(Context ctx, SQLiteDatabase sqLiteDatabase) {
        insertNowaaaRows(ctx, sqLiteDatabase);
    }

    public static void seedLiterTable(Context ctx, SQLiteDatabase sqLiteDatabase) {
        insertLiterRows(ctx, sqLiteDatabase);
    }
    
    public static void seedNowaaFrom361(Context ctx, SQLiteDatabase sqLiteDatabase) {
        insertNowaFrom361(ctx, sqLiteDatabase);
    }
    
    /**
     * Adds 800 rows to nowaaa, each with _wskaz 0. The single ContentValues is reused, and put
     * replaces its one key on each pass, so every insert writes the same value. Row ids come from
     * AUTOINCREMENT, not from counter.
     */
    public static void insertNowaaaRows(Context ctx, SQLiteDatabase db) {
    	int counter = 1;
    	ContentValues wartosci3 = new ContentValues();
    	
    	for (counter = 1; counter < 801; counter++){
    		wartosci3.put(KEY_LOCATION, 0);
    		db.insert("nowaaa", null, wartosci3);
    		}
    }
    
    /**
     * Adds 800 rows to nowaa with the flag 0, in the same way as insertNowaaaRows.
     */
    public static void insertNowaRows(Context ctx, SQLiteDatabase db) {
    	int counter = 1;
    	ContentValues wartosci = new ContentValues();
    	
    	for (counter = 1; counter < 801; counter++){
    		wartosci.put(KEY_ZALCZYNIET, 0);
    		db.insert("nowaa", null, wartosci);
    		}
    }
    
    /**
     * Adds 440 rows, for counter 361 to 800, with the flag 0. AUTOINCREMENT assigns the ids, so
     * they come out as 361 to 800 only when the largest id nowaa has used is 360.
     */
    public static void insertNowaFrom361(Context ctx, SQLiteDatabase db) {
    	int counter = 361;
    	ContentValues wartosci = new ContentValues();
    	
    	for (counter = 361; counter < 801; counter++){
    		wartosci.put(KEY_ZALCZYNIET, 0);
    		db.insert("nowaa", null, wartosci);
    		}
    }
    
    
    
    /**
     * Adds 800 uklady_liter rows with all three text columns 0, which SQLite stores as "0".
     */
    public static void insertLiterRows(Context ctx, SQLiteDatabase db) {
    	int counter = 1;
    	ContentValues wartosci4 = new ContentValues();
    	
    	for (counter = 1; counter < 801; counter++){
    		wartosci4.put(KEY_LITERY16org, 0);
    		wartosci4.put(KEY_WPROWADZONELITERY, 0);
    		wartosci4.put(KEY_KTORA, 0);


    		db.insert("uklady_liter", null, wartosci4);
    		}
    	
    }
    

   public BazaDanych(Context ctx) 
           {
           this.context = ctx;      
           }
   
   /**
    * Each call builds a new helper. getWritableDatabase creates or upgrades the store on first use
    * and throws if the store cannot be opened. Returns this so the call can be chained.
    */
   public BazaDanych openDatabase()
   {
       this.helper = new DatabaseHelper(this.context);
       this.db = this.helper.getWritableDatabase();
       return this;
   }
   
   /**
    * Closing the helper closes db, so openDatabase must run again before any further read or
    * write.
    */
   public void closeDatabase()
   {
       this.helper.close();
   }

   /**
    * An id with no row updates nothing and raises no error.
    */
   public void markZaliczone(int parcelId) {
    ContentValues newValues = new ContentValues();
    newValues.put(KEY_ZALCZYNIET, 1);
    this.db.update("nowaa", newValues, "_iddd=" + parcelId, null);
    }

   /**
    * Returns the flag text, "0" or "1" for seeded rows. It returns the empty string when no row
    * matches, or when the query fails, and logs that failure. Poziom parses the result and treats
    * the empty string as 0.
    */
   public String getZaliczone(int i) {
    String nazwa = "";
    try (Cursor k = this.db.query("nowaa", new String[] { "_zalczyniet" }, "_iddd=" + i, null, null, null, null)) {
      if (k != null && k.moveToFirst()) {
        int idx = k.getColumnIndex(KEY_ZALCZYNIET);
        if (idx != -1) {
          nazwa = k.getString(idx);
        }
      }
     } catch (Exception e) {
      android.util.Log.e("getKtoreZal", "Błąd podczas pobierania czyzaliczone", e);
    }
    return nazwa;
  }

   /**
    * Sets the flag back to 0 on ids 1 to 800, one update per row; rows with larger ids keep their
    * value.
    */
   public void resetZaliczone() {
   	ContentValues resetValues = new ContentValues();
   	int iterator = 1;
   	while(iterator < 801){
       	resetValues.put(KEY_ZALCZYNIET, 0);
       	db.update("nowaa", resetValues, "_iddd=" + iterator, null);     		
       	iterator++;
   		}
   }

   public void setPointer(int parcelId, int ktoryWskaznik) {
    ContentValues newValues = new ContentValues();
    newValues.put(KEY_LOCATION, ktoryWskaznik);
    this.db.update("nowaaa", newValues, "_idddd=" + parcelId, null);
   }

   /**
    * Same lookup rules as getZaliczone, applied to nowaaa.
    */
   public String getPointer(int i) {
    String nazwa = "";
    try (Cursor k = db.query("nowaaa", new String[] { "_wskaz" }, "_idddd=" + i, null, null, null, null)) {
      if (k != null && k.moveToFirst()) {
        int idx = k.getColumnIndex(KEY_LOCATION);
        if (idx != -1) {
          nazwa = k.getString(idx);
        }
      }
    } catch (Exception e) {
      android.util.Log.e("getGdzieWskaz", "Błąd podczas pobierania wskazówki", e);
    }
    return nazwa;
  }

   public void resetPointers() {
   	ContentValues resetValues = new ContentValues();
   	int iterator = 1;
   	while(iterator < 801){
       	resetValues.put(KEY_LOCATION, 0);
       	db.update("nowaaa", resetValues, "_idddd=" + iterator, null);     		
       	iterator++;
   		}
   }


  /**
   * Sets all three layout columns to 0 on ids 1 to 800, one update per row.
   */
  public void resetLetterLayouts() {
   	ContentValues resetValues = new ContentValues();
   	int iterator = 1;
   	while(iterator < 801){
       	resetValues.put(KEY_LITERY16org, 0);
    	resetValues.put(KEY_WPROWADZONELITERY, 0);
    	resetValues.put(KEY_KTORA, 0);  
    	db.update("uklady_liter", resetValues, KEY_ID4 + "="+iterator, null);     		
       	iterator++;
   		}   	
   }
  
  /**
   * setLetters16, setTypedLetters and setWhichLetter each overwrite one column of row parcelId and
   * leave the other two unchanged.
   */
  public void setLetters16(int parcelId, String ktoreUsun) {
	   	ContentValues newValues = new ContentValues();
	   	newValues.put(KEY_LITERY16org, ktoreUsun);
	   	db.update("uklady_liter", newValues, KEY_ID4 + "="+parcelId, null);     		
	}
  
  public void setTypedLetters(int parcelId, String ktoreUsun) {
	   	ContentValues newValues = new ContentValues();
	   	newValues.put(KEY_WPROWADZONELITERY, ktoreUsun);
	   	db.update("uklady_liter", newValues, KEY_ID4 +  "="+parcelId, null);     		
	}
  
  public void setWhichLetter(int parcelId, String ktoreUsun) {
	   	ContentValues newValues = new ContentValues();
	   	newValues.put(KEY_KTORA, ktoreUsun);
	   	db.update("uklady_liter", newValues, KEY_ID4 + "="+parcelId, null);     		
	}
  
  /**
   * Returns the row's three layout strings under the keys uklad1, uklad2 and uklad3, read by
   * position: index 0 is the id and 1 to 3 follow the order of kolumny. Row i must exist, because
   * the result of moveToFirst is not checked and reading an empty cursor throws.
   */
  public HashMap getLetterLayouts(int i) {
	    String[] kolumny = { KEY_ID4, KEY_LITERY16org, KEY_WPROWADZONELITERY, KEY_KTORA};
	    Cursor k = db.query("uklady_liter", kolumny, KEY_ID4 + "=" + i, null, null, null, null);
	    HashMap<String, String> mapped = new HashMap<String, String>();
	    if (k != null) {
	           k.moveToFirst();
	           String uklad1 = k.getString(1);
	           String uklad2 = k.getString(2);
	           String uklad3 = k.getString(3);
	           
	           mapped.put("uklad1", uklad1);
	           mapped.put("uklad2", uklad2);
	           mapped.put("uklad3", uklad3);
	 
	    }
	           k.close();
	  
        return mapped;       
	  	}

}
