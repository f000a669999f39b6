// Stand-in for the Sunmi printer SDK (com.sunmi:printerlibrary) and the built-in printer device.
// A built-in printer is present only when the system property "sunmi.printer" is "true"; otherwise
// bindService returns false, as on a phone without one. When present, the callback is connected at
// once to a service that writes each print request as a plain line to the file named by the system
// property "sunmi.printer.log" (default target/sunmi-printer.log), appending.
package com.sunmi.peripheral.printer;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * bindService ignores its context and binds no Android service. It calls the callback's
 * onServiceConnected synchronously with a local LogPrinterService, before returning true, whereas
 * the SDK binds the system printer service through the context. hasPrinter ignores its service
 * argument and reads only the system property.
 */
public class InnerPrinterManager {
    private static final String PRINTER_PRESENT = "sunmi.printer";
    private static final String PRINTER_LOG = "sunmi.printer.log";
    private static final InnerPrinterManager instance = new InnerPrinterManager();

    public static InnerPrinterManager getInstance() {
        return instance;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (!Boolean.getBoolean(PRINTER_PRESENT)) {
            return false;
        }
        ComponentName name = new ComponentName("com.sunmi.peripheral.printer",
                SunmiPrinterService.class.getName());
        callback.onServiceConnected(name, new LogPrinterService());
        return true;
    }

    public boolean hasPrinter(SunmiPrinterService service) throws InnerPrinterException {
        return Boolean.getBoolean(PRINTER_PRESENT);
    }

    /** The built-in printer: each request becomes one line of the log file. */
    private static class LogPrinterService extends SunmiPrinterService.Stub {
        private static final int ENABLE_BOLD = 1002;
        private static final int ENABLE_UNDERLINE = 1003;
        private static final int ENABLE = 1;

        private boolean bold;
        private boolean underline;
        private int alignment;

        @Override
        public void printerInit(InnerResultCallback callback) throws RemoteException {
            bold = false;
            underline = false;
            alignment = 0;
            write("init", callback);
        }

        @Override
        public void autoOutPaper(InnerResultCallback callback) throws RemoteException {
            write("cut", callback);
        }

        @Override
        public void lineWrap(int n, InnerResultCallback callback) throws RemoteException {
            write("feed " + n, callback);
        }

        @Override
        public void printBitmap(Bitmap bitmap, InnerResultCallback callback) throws RemoteException {
            write("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight(), callback);
        }

        @Override
        public void setPrinterStyle(int key, int value) {
            if (key == ENABLE_BOLD) {
                bold = value == ENABLE;
            } else if (key == ENABLE_UNDERLINE) {
                underline = value == ENABLE;
            }
        }

        @Override
        public void sendRAWData(byte[] data, InnerResultCallback callback) throws RemoteException {
            StringBuilder hex = new StringBuilder("raw ");
            for (byte b : data) {
                hex.append(String.format("%02x", b & 0xff));
            }
            write(hex.toString(), callback);
        }

        @Override
        public void printTextWithFont(String text, String typeface, float fontSize,
                InnerResultCallback callback) throws RemoteException {
            write("text size=" + fontSize + " bold=" + bold + " underline=" + underline
                    + " align=" + alignment + " " + text.replace("\n", "\\n"), callback);
        }

        @Override
        public void setAlignment(int alignment, InnerResultCallback callback) throws RemoteException {
            this.alignment = alignment;
            if (callback != null) {
                callback.onRunResult(true);
            }
        }

        private void write(String line, InnerResultCallback callback) throws RemoteException {
            String path = System.getProperty(PRINTER_LOG, "target/sunmi-printer.log");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(path, true),
                    StandardCharsets.UTF_8)) {
                out.write(line + "\n");
            } catch (IOException e) {
                throw new RemoteException(e.toString());
            }
            if (callback != null) {
                callback.onRunResult(true);
            }
        }
    }
}
