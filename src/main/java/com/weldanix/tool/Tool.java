/*
 * Static helpers for storage, streams, folders, device accounts, full-width punctuation, hashing
 * and the package name; they share no state.
 */
package com.weldanix.tool;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Environment;
import android.util.Patterns;

import com.weldanix.application.ActiveApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tool {

    public static boolean isExternalStorageWritable() {
        // True only in the fully mounted, writable state; read-only mounting gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Copies the stream into the file and closes the stream.
     */
    public static void inputStreamToFile(InputStream is, File file) throws IOException {
        OutputStream os = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KiB chunks until read returns -1, and writes only the bytes each read
            // filled.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            os.close();
            is.close();
        }
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteSDFolder(File folder) {
        // listFiles is null for a plain file, so the recursion stops there and deletes the file
        // itself. A folder's children go first, because a folder must be empty before it can be
        // deleted.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteSDFolder(child);
            }
        }
        folder.delete();
    }

    /**
     * True when an account on the device is named by an e-mail address.
     */
    public static boolean hasEmailAccount(Context context) {
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns half-width punctuation and spaces into their full-width forms, so that Chinese text
     * keeps its width and does not break lines early.
     */
    public static String adjustChinese(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // A space becomes the ideographic space U+3000. Printable ASCII from 0x21 to 0x7E that
            // is not a letter or digit moves up by 65248 (0xFEE0) into the full-width block: '!'
            // (0x21) becomes U+FF01, and ',' becomes U+FF0C. Letters, digits and all other
            // characters stay as they are.
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if (chars[i] > ' ' && chars[i] < 127 && !Character.isLetterOrDigit(chars[i])) {
                chars[i] = (char) (chars[i] + 65248);
            }
        }
        return new String(chars);
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032x puts back the leading zeros that
            // BigInteger drops.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            // Java platforms must provide MD5 and UTF-8, so these exceptions become unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getPackageName() {
        return ActiveApplication.getInstance().getPackageName();
    }
}
