/*
 * Caches student objects in a private SharedPreferences file, each one Java-serialized,
 * Base64-encoded and stored under its sid as text, next to the current student's id under
 * KEY_CURRENT_CHILD_ID. getCurrentStudent reads that id and decodes the matching entry through
 * getStudent, which returns null whenever an entry cannot be read.
 */
package cn.com.galtavik.als.android.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.com.galtavik.als.android.BaseApplication;
import cn.com.galtavik.als.android.model.ChildrenAssociateListModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class StudentUtility {
    public static void clearAllStudent() {
        String currentId = getValue(KEY_CURRENT_CHILD_ID); // 保留当前学生id
        mSp.edit().clear().apply();
        // If no current id was stored, currentId is null and putString with null removes the key,
        // so the file ends empty.
        saveCurrentStudent(currentId); // 恢复当前学生id
    }

    public static void saveStudent(ChildrenAssociateListModel.Student student) {
        // The removal and the later put each call apply(), leaving only the new value under this
        // sid.
        if (mSp.getString(String.valueOf(student.getSid()), null) != null) { // 已经存在同样bean，先删除
            mSp.edit().remove(String.valueOf(student.getSid())).apply();
        }

        // object => byte[] => string
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(student);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure nothing is saved, and any earlier entry under this sid has already been
            // removed above.
            return;
        }
        byte[] bytes = baos.toByteArray();
        // Base64 turns the serialized bytes into text, because SharedPreferences stores strings,
        // not byte arrays.
        String value = new String(Base64.encode(bytes, Base64.DEFAULT));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        saveValue(String.valueOf(student.getSid()), value);
    }
    public static ChildrenAssociateListModel.Student getStudent(String id) {
        ChildrenAssociateListModel.Student student = null;
        try {
            String studentBase64 = getValue(id);
            // Missing or empty entries return null; decoding, deserialization or cast failures are
            // caught below and also leave student null.
            if (studentBase64 == null) {
                return null;
            } else if (studentBase64.equals("")) {
                return null;
            } else {
                byte[] bytes = Base64.decode(studentBase64.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                student = (ChildrenAssociateListModel.Student) ois.readObject();
                bais.close();
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return student;
    }

    public static void saveCurrentStudent(String id) {
        saveValue(KEY_CURRENT_CHILD_ID, id);
    }
    public static ChildrenAssociateListModel.Student getCurrentStudent() {
        return getStudent(getValue(KEY_CURRENT_CHILD_ID));
    }

    // internal
    private static void saveValue(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
    private static String getValue(String key) {
        return mSp.getString(key, null);
    }
    // field
    private static final String KEY_CURRENT_CHILD_ID = "KEY_CURRENT_CHILD_ID";
    private static final String SP_FILE_NAME_CHILDREN = "SP_FILE_NAME_CHILDREN";
    private static SharedPreferences mSp = BaseApplication.getContext().getSharedPreferences(SP_FILE_NAME_CHILDREN, Context.MODE_PRIVATE);
}
