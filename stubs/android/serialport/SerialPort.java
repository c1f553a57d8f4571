/*
 * Stand-in for the vendor serial-port library (android.serialport.SerialPort), which is not
 * served. Opens the given device file for reading and writing and hands out streams on it. Line
 * settings (baud rate, flags) need the library's native code and are not applied here.
 */
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {
    private final RandomAccessFile mFile;
    private final FileInputStream mFileInputStream;
    private final FileOutputStream mFileOutputStream;

    /**
     * @throws IOException when the device does not exist or cannot be opened for reading and writing
     */
    public SerialPort(File device, int baudrate, int flags) throws IOException {
        // "rw" would create a missing file, so a missing device is refused first
        if (!device.exists()) {
            throw new FileNotFoundException(device + " does not exist");
        }
        mFile = new RandomAccessFile(device, "rw");
        // Both streams share the one descriptor, so a blocked read does not hold up writes
        mFileInputStream = new FileInputStream(mFile.getFD());
        mFileOutputStream = new FileOutputStream(mFile.getFD());
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
