/*
 * Stores and loads data in an external "offline" directory for the app. saveObject and
 * writeByteToFile write to offline/<filePath>/<name>, and readObject reads a serialized object
 * back once isExistDataCache has confirmed the file is there. writeStreamToFile and deleteDir work
 * on any path they are given. Each method catches its own exceptions, prints them and reports
 * failure by returning false or null, or by returning nothing, instead of throwing. mkdirs creates
 * every level of filePath, so filePath may name nested subfolders.
 */
package com.cyralin.eastday.jswsch.common.newdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import com.cyralin.eastday.jswsch.io.FileUtils;

@SuppressLint("NewApi")
public class OffLineDownloadFileUtil {


    /**
     * 对象序列化到文件
     *
     * @param context  上下文环境
     * @param obj      要序列化的对象
     * @param filename 文件名
     * @return true 保存成功
     */
    public static boolean saveObject(Context context, Serializable obj, String filePath, String filename) {
        // saved stays false on every early return and on any exception. It becomes true only after
        // the object has been written and flushed.
        boolean saved = false;
        // getExternalFilesDir arrived with API level 8 (FROYO), so older platforms return before
        // reaching it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return saved;
        }
        if (context == null) {
            return saved;
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File fileDir = context.getExternalFilesDir("offline");
            //指定的文件夹
            File destDir = new File(fileDir.getAbsolutePath() + "/" + filePath);
            if (!destDir.exists()) {
                // The result of mkdirs is not checked. If the folder cannot be created, the
                // FileOutputStream below throws and the method returns false.
                destDir.mkdirs();
            }
            File destFile = new File(destDir, filename);
            // FileOutputStream truncates an existing file with the same name, so saving again
            // under one name overwrites the earlier object.
            fos = new FileOutputStream(destFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed on success and on failure. The object stream is closed first
            // because it wraps fos.
            FileUtils.close(oos);
            FileUtils.close(fos);
        }
        return saved;
    }

    /**
     * 获得对象
     *
     * @param filePath 文件夹路径
     * @param filename 缓存文件名
     * @return 保存的对象
     */
    public static Serializable readObject(Context context, String filePath, String filename) {
        // Returns null on an old platform, for a null context, when the file is missing and when
        // any read fails, so the caller gets the same answer for a missing cache and an unreadable
        // one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return null;
        }
        if (context == null) {
            return null;
        }
        // The existence check comes first, so a missing file returns null without opening a
        // stream.
        if (!isExistDataCache(context, filePath, filename)) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        File destFile = null;
        try {
            File fileDir = context.getExternalFilesDir("offline");
            //指定的文件夹
            File destDir = new File(fileDir.getAbsolutePath() + "/" + filePath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            destFile = new File(destDir, filename);
            fis = new FileInputStream(destFile);
            ois = new ObjectInputStream(fis);
            // Every object that ObjectInputStream returns implements Serializable, so the cast
            // only passes the value through. A null written by saveObject comes back as null.
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException && destFile != null) {
                try {
                    if (destFile.exists()) destFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            FileUtils.close(ois);
            FileUtils.close(fis);
        }
        return null;
    }

    /**
     * Copies con into dir/fileName in 2 KB chunks, creating dir when needed, and returns that
     * file, or null if anything throws. con is read to its end but is not closed here.
     */
    public static File writeStreamToFile(InputStream con, String dir, String fileName) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            byte[] buffers = new byte[2 * 1024];
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            file =
                    new File(dir, fileName);
            fileOutputStream =
                    new FileOutputStream(file);
            int l = -1;
            // read returns -1 only at the end of the stream. Each pass writes exactly the l bytes
            // just read, so a final chunk of 500 bytes is written as 500 bytes, not 2048.
            while ((l = con.read(buffers)) != -1) {
                fileOutputStream.write(buffers, 0, l);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(fileOutputStream);
        }
        return file;
    }

    /**
     * @param filePath 在离线下载目录下的子文件夹
     * @param data     字节数组
     */
    public static void writeByteToFile(Context context, String filePath, String fileName, byte[] data) {
        // Makes data the whole content of offline/<filePath>/<fileName>, replacing any earlier
        // file. Failures are only printed, and the caller gets no result to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return;
        }
        if (context == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            File fileDir = context.getExternalFilesDir("offline");
            //指定的文件夹
            File destDir = new File(fileDir.getAbsolutePath() + "/" + filePath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            File destFile = new File(destDir, fileName);
            fileOutputStream =
                    new FileOutputStream(destFile);
            fileOutputStream.write(data);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(fileOutputStream);
        }
    }

    /**
     * Deletes depth first, removing every child before the directory itself, because File.delete
     * does not remove a directory that still has entries. A plain file skips the loop and is
     * deleted directly. An exception is printed and ends only the call that threw it.
     */
    public static void deleteDir(File file) {
        try {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    File temp = new File(file, children[i]);
                    deleteDir(temp);
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断缓存文件是否存在
     */
    private static boolean isExistDataCache(Context context, String filePaht, String cachefile) {
        // True only when the external offline directory, the filePaht folder inside it and
        // cachefile all exist. Unlike the other methods it creates nothing. context must be
        // non-null, and readObject checks that before calling.
        boolean exist = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return exist;
        }
        File fileDir = context.getExternalFilesDir("offline");
        if (fileDir != null && fileDir.exists()) {
            File destDir = new File(fileDir.getAbsolutePath() + "/" + filePaht);
            if (!destDir.exists()) {
                return exist;
            }
            File data = new File(destDir, cachefile);
            if (data.exists()) {
                exist = true;
            }
        }
        return exist;
    }
}
