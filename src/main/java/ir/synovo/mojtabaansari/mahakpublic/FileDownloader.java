package ir.synovo.mojtabaansari.mahakpublic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copies the body of a URL into a file. Runs on the caller's (background) thread; a failure is
 * logged and leaves what was written so far.
 */
public class FileDownloader {

    public static void downloadFile(String fileUrl, File file) {
        try (InputStream inputStream = new URL(fileUrl).openStream();
             OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
