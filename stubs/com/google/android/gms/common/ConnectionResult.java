// Stand-in for Google Play services' ConnectionResult: the result of a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
