/*
 * Binds the context to the given service and tracks the connection through its own callbacks, so
 * unbinding happens only while connected.
 */
package org.ta.easy.utils;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a context to a service and keeps whether it is bound.
 */
public class ServiceConnectionManager implements ServiceConnection {

    private final Context mContext;
    private final Class<? extends Service> mServiceClass;
    private boolean mBound;

    public ServiceConnectionManager(Context context, Class<? extends Service> serviceClass) {
        mContext = context;
        mServiceClass = serviceClass;
    }

    public void bindToService() {
        // BIND_AUTO_CREATE starts the service if it isn't running; mBound turns true only once
        // onServiceConnected arrives.
        mContext.bindService(new Intent(mContext, mServiceClass), this, Context.BIND_AUTO_CREATE);
    }

    public void unbindFromService() {
        // Guarded, so a second unbind, or one before the connection arrives, does nothing.
        if (mBound) {
            mContext.unbindService(this);
            mBound = false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        mBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Called when the connection is lost; clearing the flag makes a later unbindFromService
        // skip unbindService.
        mBound = false;
    }
}
