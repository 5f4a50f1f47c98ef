/*
 * Stores one object per file with Java serialization and reads it back, addressing each file by
 * directory plus file name. Failures are reported by return value, false or null, after the stack
 * trace is printed, instead of being thrown.
 */
package com.cyralin.eastday.jswsch.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * System category <br/>
 * Function: the cache management class <br/>
 */
public class CacheManager {

    /**
     * Title: saveObject <br/>
     * Description:  obj serialized to a file <br/>
     */
    public static boolean saveObject(Object obj, String dirPath, String fileName) {
        boolean succ = false;
        // A null object writes nothing and returns false, so an existing file keeps its old
        // contents.
        if (obj != null) {
            ObjectOutputStream outOs = null;
            FileOutputStream out = null;
            try {
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dirPath, fileName);
                // Opening the stream truncates any existing file, so a write that fails after this
                // point, for example on an object that is not Serializable, leaves an empty or
                // partial file and returns false.
                out = new FileOutputStream(file);
                outOs = new ObjectOutputStream(out);
                outOs.writeObject(obj);
                outOs.flush();
                succ = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the ObjectOutputStream also closes the file stream, so the second close
                // has no further effect.
                try {
                    if (outOs != null) {
                        outOs.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return succ;
    }

    /**
     * Title: readObject <br/>
     * Description:  get the data that is serialized in a file  <br/>
     */
    public static Object readObject(String dirPath, String fileName) {
        Object obj = null;
        // A missing directory or file returns null without opening anything; a corrupt or
        // incompatible file also yields null through the catch below.
        if (isExistDataCache(dirPath, fileName)) {
            FileInputStream in = null;
            ObjectInputStream objIn = null;
            try {
                File file = new File(dirPath, fileName);
                in = new FileInputStream(file);
                objIn = new ObjectInputStream(in);
                obj = objIn.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (objIn != null) {
                        objIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }



    /**
     * Title: isExistDataCache <br/>
     * Description:  whether file exists  <br/>
     */
    private static boolean isExistDataCache(String dirPath, String fileName) {
        boolean exist = false;
        File dir = new File(dirPath);
        if (dir.exists()) {
            File file = new File(dirPath, fileName);
            if (file.exists()) {
                exist = true;
            }
        }
        return exist;
    }

}
