// Stand-in for the Sunmi printer SDK (com.sunmi:printerlibrary): the exception that bindService and
// hasPrinter declare. The stand-in never throws it: without a built-in printer bindService returns
// false instead, as the callers expect.
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

public class InnerPrinterException extends RemoteException {
}
