package com.drarodex.mylog;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashSet;
import java.util.Set;

/**
 * Binds services as Android does where Robolectric differs: an implicit service intent is refused
 * only for apps that target Lollipop or later (this app targets KitKat and binds the billing
 * service by its action), and a connection that a context binds again while bound is not handed
 * the service again.
 */
@Implements(className = "android.app.ContextImpl")
public class AndroidServiceBinding extends ShadowContextImpl {

	private final Set<ServiceConnection> bound = new HashSet<ServiceConnection>();

	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}

	@Implementation
	@Override
	protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
		return !bound.add(connection) || super.bindService(service, connection, flags);
	}

	@Implementation
	@Override
	protected void unbindService(ServiceConnection connection) {
		bound.remove(connection);
		super.unbindService(connection);
	}
}
