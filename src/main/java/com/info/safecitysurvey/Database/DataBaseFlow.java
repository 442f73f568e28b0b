package com.info.safecitysurvey.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.info.safecitysurvey.Dto.UserDto;

import java.util.ArrayList;

/** The Out Box: surveys saved on the device until they are uploaded. */
public class DataBaseFlow extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "safecitysurvey.db";
    private static final String TABLE_OUTBOX = "outbox";

    public DataBaseFlow(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_OUTBOX + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, profile_link TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves a survey's JSON with its photo names joined by ","; returns the new row id. */
    public long insertData(String surveyJson, String imageNames) {
        ContentValues values = new ContentValues();
        values.put("name", surveyJson);
        values.put("profile_link", imageNames);
        return getWritableDatabase().insert(TABLE_OUTBOX, null, values);
    }

    public ArrayList<UserDto> showAllSurveys() {
        ArrayList<UserDto> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_OUTBOX, new String[]{"id", "name", "profile_link"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(new UserDto(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return list;
    }

    public int delete(int id) {
        return getWritableDatabase().delete(TABLE_OUTBOX, "id = ?", new String[]{String.valueOf(id)});
    }
}
