/*
 * Wraps bindService for one client. bind starts the connection; when the system delivers a
 * LocalBinder, the service inside it is stored and the client's listener is told. unbind both
 * unbinds and runs the disconnect path itself, so isBound turns false at once.
 */
package net.ixletro.android.tasker;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/** Binds a client to one of the app's own services and hands out the service once it is connected. */
final class ServiceBinder implements ServiceConnection {

	/** What the app's services return from onBind: the service itself, in this process. */
	static final class LocalBinder extends Binder {
		final Service service;

		LocalBinder(Service service) {
			this.service = service;
		}
	}

	private final Context context;
	private final ServiceConnection listener;
	private Class serviceClass = null;
	private Service service = null;

	ServiceBinder(Context context, ServiceConnection listener) {
		this.context = context;
		this.listener = listener;
	}

	boolean bind(Class serviceClass, int flags) {
		// Kept only for toString.
		this.serviceClass = serviceClass;
		return context.bindService(new Intent(context, serviceClass), this, flags);
	}

	boolean isBound() {
		return service != null;
	}

	Object getService() {
		return service;
	}

	void unbind() {
		context.unbindService(this);
		onServiceDisconnected(null);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// A binder that is not a LocalBinder is logged, and the listener never hears of it, so
		// isBound stays false.
		if (binder instanceof LocalBinder) {
			service = ((LocalBinder) binder).service;
			listener.onServiceConnected(name, binder);
		}
		else
			Log.error("ServiceBinder", "no service from " + this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The null check means the listener hears of a disconnect only once. A later call,
		// including the one unbind makes with a null name, finds service already null.
		if (service != null) {
			service = null;
			listener.onServiceDisconnected(name);
		}
	}

	@Override
	public String toString() {
		return "ServiceBinder " + ((serviceClass == null) ? "-" : serviceClass.getSimpleName());
	}
}
