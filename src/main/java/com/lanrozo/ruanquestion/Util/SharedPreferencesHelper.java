/*
 * Wraps one private SharedPreferences file chosen by name at construction. put writes a value with
 * the editor method that matches its runtime type, and getSharedPreference reads it back by the
 * type of the given default, so the default must match how the value was stored. putBase64 and
 * getBase64 keep any Serializable object as Java-serialized bytes in a Base64 string. Every write
 * uses apply, which updates memory at once and saves to disk in the background.
 */
package com.lanrozo.ruanquestion.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存取，putBase64/getBase64 存取可序列化的对象。
 */
public class SharedPreferencesHelper {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String FILE_NAME) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存数据，按值的类型存
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including Double and null, is stored as its String.valueOf text. For
            // example, 2.5d becomes "2.5" and null becomes "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 取数据，按默认值的类型取
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        } else {
            // Any other default, including null, reads a String. A default of another non-String
            // type fails the cast, and a key stored as a non-String value makes getString throw
            // ClassCastException.
            return sharedPreferences.getString(key, (String) defaultObject);
        }
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * 对象序列化后以 Base64 字符串保存
     */
    public void putBase64(String key, Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // An object that is not Serializable makes writeObject throw NotSerializableException,
            // an IOException. That is caught below and logged, and nothing is saved.
            oos.writeObject(object);
            // Closing flushes the object stream's buffered bytes into baos before toByteArray is
            // read.
            oos.close();
            sharedPreferences.edit().putString(key, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出 putBase64 保存的对象，没有时为 null
     */
    public Object getBase64(String key) {
        String text = sharedPreferences.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Any read failure, including a class missing or changed since the object was saved,
            // is logged and returns null, the same as when nothing is stored.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
