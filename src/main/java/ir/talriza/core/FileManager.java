package ir.talriza.core;

import android.content.Context;

import java.io.InputStream;

/**
 * File access keyed by a StorageType plus a name. The StorageType decides how the name is
 * resolved, so the same name under two types can refer to different files. Failure is reported as
 * null or false rather than as an exception, as each method states.
 */
public interface FileManager {

    /**
     * Write input stream data(Eg. resource stream, media stream e.t.c.) to target file.
     *
     * @param context        Context object
     * @param inputStream    Input stream source
     * @param destDirectory  Storage type of file
     * @param destFileName   Filename of file
     * @return returns null on failure
     */
    public String writeInputStreamDataToFile(Context context, InputStream inputStream, StorageType destDirectory, String destFileName);

    /**
     * Write Base64 string data to target file.
     *
     * @param context        Context object
     * @param inputData      String to be written
     * @param destDirectory  Storage type of file
     * @param destFileName   Filename of file
     * @return returns true on success
     */
    public boolean writeBase64DataToFile(Context context, String inputData, StorageType destDirectory, String destFileName);

    /**
     * Write String data to target file.
     *
     * @param context        Context object
     * @param inputData      String to be written
     * @param destDirectory  Storage type of file
     * @param destFileName   Filename of file
     * @return returns true on success
     */
    public boolean writeStringDataToFile(Context context, String inputData, StorageType destDirectory, String destFileName);

    /**
     * Write byte array data to target file.
     *
     * @param context        Context object
     * @param inputData      Bytes to be written
     * @param destDirectory  Storage type of file
     * @param destFileName   Filename of file
     * @return returns true on success
     */
    public boolean writeByteDataToFile(Context context, byte[] inputData, StorageType destDirectory, String destFileName);

    /**
     * Read data from file and convert to Base64 String.
     *
     * @param context     Context object
     * @param source      Storage type of file
     * @param sourceFile  Filename of file
     * @return returns data on success and null on failure
     */
    public String readBase64DataFromFile(Context context, StorageType source, String sourceFile);

    /**
     * Read data from file.
     *
     * @param context     Context object
     * @param source      Storage type of file
     * @param sourceFile  Filename of file
     * @return returns data on success and null on failure
     */
    public String readStringDataFromFile(Context context, StorageType source, String sourceFile);

    /**
     * Read byte array data from file.
     *
     * @param context     Context object
     * @param source      Storage type of file
     * @param sourceFile  Filename of file
     * @return returns data on success and null on failure
     */
    public byte[] readBytesDataFromFile(Context context, StorageType source, String sourceFile);

    /**
     * Delete a file.
     *
     * @param context     Context object
     * @param source      Storage type of file
     * @param sourceFile  Filename of file
     * @return returns true on success
     */
    public boolean deleteFile(Context context, StorageType source, String sourceFile);
}
