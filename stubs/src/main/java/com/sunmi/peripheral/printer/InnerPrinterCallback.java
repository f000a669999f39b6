// Stand-in for the Sunmi printer SDK (com.sunmi:printerlibrary): InnerPrinterManager hands this
// connection the stand-in printer service, which writes to a log file instead of a built-in printer.
package com.sunmi.peripheral.printer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A {@link ServiceConnection} that gets notified about connection results. You should inherit from
 * this class to implement a call back.
 */
public abstract class InnerPrinterCallback implements ServiceConnection {
    /**
     * Only a non-null binder reaches onConnected(); for a null binder no callback fires, so
     * subclasses get neither onConnected() nor onDisconnected() here.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service != null) {
            onConnected(SunmiPrinterService.Stub.asInterface(service));
        }
    }

    /**
     * Calls onDisconnected() on every disconnect, whether or not onConnected() was called before.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        onDisconnected();
    }

    /**
     * Invoked as soon as the service has connected successfully.
     *
     * @param service The connected {@link SunmiPrinterService} instance.
     */
    protected abstract void onConnected(SunmiPrinterService service);

    /**
     * Invoked when the service gets disconnected.
     */
    protected abstract void onDisconnected();
}
