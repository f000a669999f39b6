// Stand-in for the Sunmi printer SDK (com.sunmi:printerlibrary): the result callback of the built-in
// printer service. The stand-in printer service calls onRunResult(true) once it has written a request
// to its log file.
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

public interface ICallback {
    void onRunResult(boolean isSuccess) throws RemoteException;
}
