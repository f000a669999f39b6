// Stand-in for the Sunmi printer SDK (com.sunmi:printerlibrary): the built-in printer's service
// interface, with only the calls the app makes. InnerPrinterManager's stand-in service writes each
// request to a log file instead of printing it.
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface SunmiPrinterService {
    void printerInit(InnerResultCallback callback) throws RemoteException;

    void autoOutPaper(InnerResultCallback callback) throws RemoteException;

    void lineWrap(int n, InnerResultCallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, InnerResultCallback callback) throws RemoteException;

    void setPrinterStyle(int key, int value) throws RemoteException;

    void sendRAWData(byte[] data, InnerResultCallback callback) throws RemoteException;

    void printTextWithFont(String text, String typeface, float fontSize, InnerResultCallback callback)
            throws RemoteException;

    void setAlignment(int alignment, InnerResultCallback callback) throws RemoteException;

    /** The binder that a connected printer service hands to InnerPrinterCallback. */
    abstract class Stub extends Binder implements SunmiPrinterService {
        public static SunmiPrinterService asInterface(IBinder binder) {
            return (SunmiPrinterService) binder;
        }
    }
}
