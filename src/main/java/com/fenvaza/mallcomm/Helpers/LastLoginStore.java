/*
 * Persists one last-login string in the app-private file last_login.txt. writeLastLogin overwrites
 * the file and readLastLogin returns its content, or an empty string when the file is missing or
 * cannot be read. Errors are logged rather than thrown, so callers never see an exception.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LastLoginStore {

    public static String readLastLogin(Context context) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput("last_login.txt");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are appended without their line breaks, so a multi-line value comes back
                // joined into one line.
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Logger.error("LAST_LOGIN_READ", "File not found: " + e.toString());
        } catch (IOException e) {
            Logger.error("lLAST_LOGIN_READ", "Can not read file: " + e.toString());
        }
        return ret;
    }

    public static void writeLastLogin(Context context, String last_login){
        // MODE_PRIVATE replaces any earlier content rather than appending; try-with-resources also
        // closes the writer when writing fails.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("last_login.txt", Context.MODE_PRIVATE))) {
            outputStreamWriter.write(last_login);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Logger.error("LAST_LOGIN_WRITE", "File write failed: " + e.toString());
        }
    }
}
