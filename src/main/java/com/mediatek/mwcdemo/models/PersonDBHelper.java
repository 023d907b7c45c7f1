/*
 * Stores person profiles and their blood-pressure calibration data in one SQLite table, with every
 * member static. init opens the database once, and all reads and writes then share that
 * connection. The row whose _id is LAST_KEY_ID holds the last-used PersonInfo and is written by
 * savePersonInfo and read by getLastPersonInfo. Every other row is a full PersonModel, inserted by
 * savePersonalModel and turned back into an object by createPersonModel, which getAllPersonalModel
 * and loadPersonModel both call.
 */
package com.mediatek.mwcdemo.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class PersonDBHelper {

    private static final String TAG = "[2511]PersonDBHelper";

    /**
     * The _id of the single row that holds the last-used person info; getAllPersonalModel skips
     * any row whose _id reads as 0 so that this row never appears as a model.
     */
    private static final int LAST_KEY_ID = 0;

    private static final String DB_NAME = "PersonalBP.db";
    private static final String TABLE_NAME = "PersonalBP";

    /**
     * Raising this value triggers onUpgrade, which drops and recreates the table, so all stored
     * rows are lost.
     */
    private static final int DB_VERSION = 1;

    private static DatabaseHelper mDatabaseHelper;
    private static SQLiteDatabase mSQLiteDatabase;
    private static Context mAppContext;

    private static final String KEY_ID = "_id";
    static final String KEY_USER = "user_name";
    static final String KEY_HEIGHT = "height";
    static final String KEY_WEIGHT = "weight";
    static final String KEY_GENDER = "gender";
    static final String KEY_BIRTH_YEAR = "age";
    static final String KEY_ARM_LEN = "arm_length";
    static final String KEY_BP_MODE = "bp_mode";
    static final String KEY_BP_SBP = "bp_sbp";
    static final String KEY_BP_DBP = "bp_dbp";
    static final String KEY_BP_PARA = "bp_para";

    /**
     * Three numbered SBP/DBP column pairs and twelve numbered para columns match
     * PersonModel.MAX_BP and MAX_CALIBRATION_PARA; bp_mode defaults to 1023, the same value as
     * PersonModel.MODE_CALIBRATION.
     */
    private static final String DB_CREATE = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_ID + " TEXT PRIMARY KEY,"
            + KEY_USER + " TEXT,"
            + KEY_HEIGHT + " INTEGER DEFAULT 0,"
            + KEY_WEIGHT + " INTEGER DEFAULT 0,"
            + KEY_GENDER + " INTEGER DEFAULT 1,"
            + KEY_BIRTH_YEAR + " INTEGER DEFAULT 0,"
            + KEY_ARM_LEN + " INTEGER DEFAULT 0,"
            + KEY_BP_MODE + " INTEGER DEFAULT 1023,"
            + KEY_BP_SBP + "_1 INTEGER DEFAULT 0,"
            + KEY_BP_SBP + "_2 INTEGER DEFAULT 0,"
            + KEY_BP_SBP + "_3 INTEGER DEFAULT 0,"
            + KEY_BP_DBP + "_1 INTEGER DEFAULT 0,"
            + KEY_BP_DBP + "_2 INTEGER DEFAULT 0,"
            + KEY_BP_DBP + "_3 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_1 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_2 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_3 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_4 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_5 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_6 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_7 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_8 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_9 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_10 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_11 INTEGER DEFAULT 0,"
            + KEY_BP_PARA + "_12 INTEGER DEFAULT 0"
            + ");";



    /**
     * Must run before any other method here, because every query goes through mSQLiteDatabase,
     * which stays null until this call sets it.
     */
    public static void init(Context appContext) {
        mAppContext = appContext;
        mDatabaseHelper = new DatabaseHelper(mAppContext);
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
    }

    /**
     * Closes the helper's database, so the shared mSQLiteDatabase cannot be used again until init
     * runs once more.
     */
    public static void close() {
        mDatabaseHelper.close();
    }

    // for last use info
    public static PersonInfo getLastPersonInfo() {
        // Reads only the profile columns; the BP and para columns of that row are ignored.
        Cursor cursor = mSQLiteDatabase.query(TABLE_NAME,
                new String[]{KEY_ID, KEY_USER, KEY_HEIGHT,
                        KEY_WEIGHT, KEY_GENDER, KEY_BIRTH_YEAR, KEY_ARM_LEN},
                KEY_ID + "=" + "\'" + LAST_KEY_ID + "\'", null, null, null, null);

        // Only a single matching row counts. With no row, the method falls through and returns a
        // fresh PersonInfo whose id is "id", gender is 1 and other fields are null.
        if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
            PersonInfo personInfo = new PersonInfo();
            personInfo.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
            personInfo.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER)));
            personInfo.setHeight(cursor.getInt(cursor.getColumnIndex(KEY_HEIGHT)));
            personInfo.setWeight(cursor.getInt(cursor.getColumnIndex(KEY_WEIGHT)));
            personInfo.setGender(cursor.getInt(cursor.getColumnIndex(KEY_GENDER)));
            personInfo.setBirthYear(cursor.getInt(cursor.getColumnIndex(KEY_BIRTH_YEAR)));
            personInfo.setArmLength(cursor.getInt(cursor.getColumnIndex(KEY_ARM_LEN)));
            cursor.close();
            return personInfo;
        }
        if (cursor != null) {
            cursor.close();
        }
        return new PersonInfo();
    }

    public static void savePersonInfo(PersonInfo personInfo) {

        // This query only checks whether the last-info row exists, which decides between insert
        // and update.
        Cursor cursor = mSQLiteDatabase.query(TABLE_NAME,
                new String[]{KEY_ID},
                KEY_ID + "=" + "\'" + LAST_KEY_ID + "\'",
                null, null, null, null);

        // Only the profile columns are written, so an update leaves that row's BP and para columns
        // as they were.
        ContentValues values = new ContentValues();
        values.put(KEY_USER, personInfo.getUserId());
        values.put(KEY_HEIGHT, personInfo.getHeight());
        values.put(KEY_WEIGHT, personInfo.getWeight());
        values.put(KEY_GENDER, personInfo.getGender());
        values.put(KEY_BIRTH_YEAR, personInfo.getBirthYear());
        values.put(KEY_ARM_LEN, personInfo.getArmLength());

        if (cursor == null || cursor.getCount() <= 0) {
            // The _id is added only on insert; an update keeps the existing key.
            values.put(KEY_ID, LAST_KEY_ID);
            mSQLiteDatabase.insert(TABLE_NAME, null, values);
        } else {
            mSQLiteDatabase.update(TABLE_NAME, values, KEY_ID + "=" + LAST_KEY_ID, null);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Uses a plain insert, so an id that already exists is not overwritten. SQLiteDatabase.insert
     * reports that conflict by returning -1 rather than throwing, and the result is not checked
     * here.
     */
    public static void savePersonalModel(PersonModel personalModel) {

        ContentValues values = new ContentValues();
        values.put(KEY_ID, personalModel.getId());
        values.put(KEY_USER, personalModel.getUserID());
        values.put(KEY_HEIGHT, personalModel.getHeight());
        values.put(KEY_WEIGHT, personalModel.getWeight());
        values.put(KEY_GENDER, personalModel.getGender());
        values.put(KEY_BIRTH_YEAR, personalModel.getBirthYear());
        values.put(KEY_ARM_LEN, personalModel.getArmLength());
        // The mode string is parsed to an int, so it must be numeric, such as "127". A non-numeric
        // mode throws NumberFormatException before anything is written.
        values.put(KEY_BP_MODE, Integer.valueOf(personalModel.getMode()));

        // getSBP and getDBP always return three values and getPara always returns twelve, padded
        // with zeros, so these fixed loop bounds stay within the arrays.
        int[] sbp = personalModel.getSBP();
        int[] dbp = personalModel.getDBP();
        for (int i = 0; i < 3; i++) {
            values.put(KEY_BP_SBP + "_" + (i + 1), sbp[i]);
            values.put(KEY_BP_DBP + "_" + (i + 1), dbp[i]);
        }

        int[] para = personalModel.getPara();
        for (int i = 0; i < 12; i++) {
            values.put(KEY_BP_PARA + "_" + (i + 1), para[i]);
        }

        mSQLiteDatabase.insert(TABLE_NAME, null, values);
    }

    public static ArrayList<PersonModel> getAllPersonalModel() {

        // A null projection selects every column, which createPersonModel needs because it reads
        // all of them by name.
        Cursor c = mSQLiteDatabase.query(TABLE_NAME, null,
                null, null, null, null, null);
        ArrayList<PersonModel> personModels = new ArrayList<>();


        if (c != null && c.moveToFirst()) {
            do {
                // getInt on the TEXT key converts it to a number, so the last-info row with _id
                // "0" is skipped, and so is any key that is not numeric, since it also reads as 0.
                if(c.getInt(c.getColumnIndex(KEY_ID))!=0){
                    personModels.add(createPersonModel(c));
                }
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }
        return personModels;
    }

    /**
     * On a miss, or when more than one row matches, this returns a new PersonModel whose id is a
     * fresh timestamp rather than the requested id. A null id is bound as the text "null".
     */
    public static PersonModel loadPersonModel(String id) {

        // the id is bound as an argument instead of being spliced into the SQL
        String condition = KEY_ID + "=?";
        Cursor c = mSQLiteDatabase.query(TABLE_NAME, null,
                condition, new String[]{String.valueOf(id)}, null, null, null);

        if (c != null && c.getCount() == 1 && c.moveToFirst()) {
            PersonModel personModel = createPersonModel(c);
            c.close();
            return personModel;
        }
        if (c != null) {
            c.close();
        }
        return new PersonModel();
    }


    /**
     * The cursor must already be positioned on a row and must include every column. The stored
     * integer mode goes back to a string, so 127 becomes "127", which equals MODE_PERSONAL.
     */
    private static PersonModel createPersonModel(Cursor c){

        PersonModel personModel = new PersonModel();

        personModel.setId(c.getString(c.getColumnIndex(KEY_ID)));
        personModel.setUserID(c.getString(c.getColumnIndex(KEY_USER)));
        personModel.setHeight(c.getInt(c.getColumnIndex(KEY_HEIGHT)));
        personModel.setWeight(c.getInt(c.getColumnIndex(KEY_WEIGHT)));
        personModel.setGender(c.getInt(c.getColumnIndex(KEY_GENDER)));
        personModel.setArmLength(c.getInt(c.getColumnIndex(KEY_ARM_LEN)));
        personModel.setBirthYear(c.getInt(c.getColumnIndex(KEY_BIRTH_YEAR)));
        personModel.setMode(String.valueOf(c.getInt(c.getColumnIndex(KEY_BP_MODE))));

        // All three pairs are added, zero pairs included, so a loaded model always has exactly
        // three BP entries and twelve parameters, and saving it again writes the same values.
        for (int i = 0; i < 3; i++) {
            int sbp = c.getInt(c.getColumnIndex(KEY_BP_SBP + "_" + (i + 1)));
            int dbp = c.getInt(c.getColumnIndex(KEY_BP_DBP + "_" + (i + 1)));
            personModel.addBP(sbp, dbp);
        }

        for (int i = 0; i < 12; i++) {
            int para = c.getInt(c.getColumnIndex(KEY_BP_PARA + "_" + (i + 1)));
            personModel.addCalibrationPara(para);
        }

        return personModel;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades keep no data: the old table is dropped and recreated empty from DB_CREATE.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            db.execSQL(DB_CREATE);
        }
    }

}
