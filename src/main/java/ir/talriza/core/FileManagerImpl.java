/*
 * Reads, writes and deletes files for the FileManager contract through java.io. Every operation
 * first resolves a name to a File with openFile according to its StorageType. String and Base64
 * reads and writes only convert data and delegate to the byte methods, so all disk access goes
 * through readBytesDataFromFile and writeByteDataToFile. Failures are logged and reported as null
 * or false instead of being thrown, and one instance is shared through getInstance.
 */
package ir.talriza.core;

import android.content.Context;
import android.util.Base64;

import com.norroza.anlogger.AnLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class FileManagerImpl implements FileManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FileManagerImpl instance = null;

    public static FileManagerImpl getInstance() {
        if (instance == null) {
            synchronized (FileManagerImpl.class) {
                if (instance == null) {
                    instance = new FileManagerImpl();
                }
            }
        }
        return instance;
    }

    private FileManagerImpl() {
    }

    /**
     * Joins the parts with the platform separator and puts none after the last; ("ads", "a.png")
     * gives "ads/a.png", and no parts gives "".
     */
    String mergePaths(String... parts) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            stringBuilder.append(parts[i]);
            if (i != parts.length - 1) {
                stringBuilder.append(File.separator);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * PRIVATE resolves the name under the app cache directory and PUBLIC uses it as a path. URI
     * parses it and needs an absolute file: URI, or an exception is thrown to the caller.
     */
    File openFile(Context context, StorageType source, String sourceFile) throws URISyntaxException {
        switch (source) {
            case STORAGE_METHOD_PRIVATE:
                return new File(context.getCacheDir(), sourceFile);
            case STORAGE_METHOD_PUBLIC:
                return new File(sourceFile);
            case STORAGE_METHOD_URI:
                return new File(new URI(sourceFile));
        }

        return null;
    }

    /**
     * The canonical path resolves "." and ".." segments; any failure, or a null File, yields "".
     */
    String getAbsolutePath(Context context, StorageType source, String sourceFile) {
        try {
            File file = openFile(context, source, sourceFile);
            return file != null ? file.getCanonicalPath() : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public byte[] readBytesDataFromFile(Context context, StorageType source, String sourceFile) {
        try {
            File file = openFile(context, source, sourceFile);
            if (file == null) {
                return null;
            }

            try (InputStream sourceStream = new FileInputStream(file)) {
                // The array is sized from the file length at the time of opening, cast to int.
                byte[] bytes = new byte[(int) file.length()];

                int offset = 0;
                // One read may return fewer bytes than asked, so the loop continues until the
                // array is full; for example, reads of 6000 and 4000 bytes fill a 10000-byte
                // array.
                while (offset < bytes.length) {
                    offset += sourceStream.read(bytes, offset, bytes.length - offset);
                }

                return bytes;
            }
        } catch (Exception e) {
            AnLogger.error(Constant.ADAD_LOG_TAG, "Could not read file " + sourceFile);
            AnLogger.error(Constant.ADAD_LOG_TAG, e.toString());
            return null;
        }
    }

    @Override
    public String readStringDataFromFile(Context context, StorageType source, String sourceFile) {
        String data = null;
        try {
            // A null result makes the String constructor throw, and that lands in the catch below,
            // so a failed read is logged twice and still returns null.
            byte[] bytes = readBytesDataFromFile(context, source, sourceFile);
            data = new String(bytes, "UTF-8");
        } catch (Exception e) {
            AnLogger.error(Constant.ADAD_LOG_TAG, "Could not read file " + sourceFile);
            AnLogger.error(Constant.ADAD_LOG_TAG, e.toString());
        }
        return data;
    }

    @Override
    public String readBase64DataFromFile(Context context, StorageType source, String sourceFile) {
        String data = null;
        try {
            byte[] bytes = readBytesDataFromFile(context, source, sourceFile);
            // NO_WRAP yields a single line without line breaks; null bytes end in the catch the
            // same way as in readStringDataFromFile.
            data = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            AnLogger.error(Constant.ADAD_LOG_TAG, "Could not read file " + sourceFile);
            AnLogger.error(Constant.ADAD_LOG_TAG, e.toString());
        }
        return data;
    }

    @Override
    public boolean writeByteDataToFile(Context context, byte[] inputData, StorageType destDirectory, String destFileName) {
        try {
            // The parent directory is created first so the output stream can create the file in
            // it. The result is ignored because createFolder also returns false when the folder
            // already exists.
            createFolder(context, destDirectory, getDirectoryPart(destFileName));

            File file = openFile(context, destDirectory, destFileName);
            if (file == null) {
                return false;
            }
            // FileOutputStream replaces any existing content of the file.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(inputData);
            }

            return true;
        } catch (Exception e) {
            AnLogger.error(Constant.ADAD_LOG_TAG, "Could not save to file in storage: " + destFileName + " from " + destDirectory);
            AnLogger.error(Constant.ADAD_LOG_TAG, e.toString());
            return false;
        }
    }

    @Override
    public boolean writeStringDataToFile(Context context, String inputData, StorageType destDirectory, String destFileName) {
        // getBytes() encodes with the platform default charset, while readStringDataFromFile
        // decodes as UTF-8.
        byte[] bytes = inputData.getBytes();
        return writeByteDataToFile(context, bytes, destDirectory, destFileName);
    }

    @Override
    public boolean writeBase64DataToFile(Context context, String inputData, StorageType destDirectory, String destFileName) {
        // There is no catch here, so malformed Base64 input throws out of this method instead of
        // returning false.
        byte[] bytes = Base64.decode(inputData, Base64.DEFAULT);
        return writeByteDataToFile(context, bytes, destDirectory, destFileName);
    }

    boolean checkFileExists(Context context, StorageType source, String sourceFile) {
        try {
            File file = openFile(context, source, sourceFile);
            return file != null && file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean deleteFile(Context context, StorageType source, String sourceFile) {
        try {
            File file = openFile(context, source, sourceFile);
            // delete() is attempted only for an existing file, so a missing file gives false.
            return file != null && file.exists() && file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    private String getDirectoryPart(String filePath) {
        // For example, "ads/img/a.png" gives "ads/img", and a bare name such as "a.png" gives "".
        int lastSeparatorIndex = filePath.lastIndexOf(File.separator);

        return lastSeparatorIndex == -1 ? "" : filePath.substring(0, lastSeparatorIndex);
    }

    private boolean createFolder(Context context, StorageType source, String sourceDirectory) {
        try {
            File folder = openFile(context, source, sourceDirectory);
            // Returns true only when mkdirs actually created the folder; an existing folder gives
            // false.
            return folder != null && !folder.exists() && !folder.isDirectory() && folder.mkdirs();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes the contents depth-first before the directory itself, because File.delete fails on a
     * non-empty directory. Child paths are built with mergePaths so they resolve under the same
     * StorageType. Failed deletes are only logged, and the result is true unless an exception
     * occurs, including when the path is not a directory.
     */
    private boolean deleteFolder(Context context, StorageType source, String sourceDirectory) {
        try {
            File directory = openFile(context, source, sourceDirectory);
            if (directory != null && directory.isDirectory()) {
                String[] children = directory.list();

                for (String child : children) {
                    File childFile = openFile(context, source, mergePaths(sourceDirectory, child));
                    if (childFile != null) {
                        if (childFile.isDirectory()) {
                            deleteFolder(context, source, mergePaths(sourceDirectory, child));
                        } else {
                            if (!childFile.delete()) {
                                AnLogger.error(Constant.ADAD_LOG_TAG, "Could not delete file: " + childFile.getPath());
                            }
                        }
                    }
                }

                if (!directory.delete()) {
                    AnLogger.error(Constant.ADAD_LOG_TAG, "Could not delete file: " + directory.getPath());
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The name is resolved under destDirectory as openFile does, and is returned as given.
     */
    @Override
    public String writeInputStreamDataToFile(Context context, InputStream inputStream, StorageType destDirectory, String destFileName) {
        // Unlike writeByteDataToFile, no parent folder is created, and the input stream is left
        // open for the caller to close. The data is copied in 8 KB chunks until read() returns -1.
        try (FileOutputStream outputStream = new FileOutputStream(openFile(context, destDirectory, destFileName))) {
            byte[] buffer = new byte[8192];
            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, read);
            }
            return destFileName;
        } catch (Exception e) {
            AnLogger.error(Constant.ADAD_LOG_TAG, "Could not save to file in storage: " + destFileName + " from " + destDirectory);
            AnLogger.error(Constant.ADAD_LOG_TAG, e.toString());
            return null;
        }
    }
}
