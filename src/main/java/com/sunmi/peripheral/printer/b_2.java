package com.sunmi.peripheral.printer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A {@link ServiceConnection} that gets notified about connection results. You should inherit from
 * this class to implement a call back.
 */
public abstract class b_2 implements ServiceConnection {
    /**
     * Only a non-null binder reaches a(); for a null binder no callback fires, so subclasses get
     * neither a() nor b() here.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service != null) {
            a(e_2.a.j(service));
        }
    }

    /**
     * Calls b() on every disconnect, whether or not a() was called before.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        b();
    }

    /**
     * Invoked as soon as the service has connected successfully.
     *
     * @param service The connected {@link e_2} instance.
     */
    protected abstract void a(e_2 service);

    /**
     * Invoked when the service gets disconnected.
     */
    protected abstract void b();
}
