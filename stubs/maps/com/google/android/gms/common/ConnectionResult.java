// Stand-in for Google Play services' ConnectionResult; the stand-in client never fails.
package com.google.android.gms.common;

public class ConnectionResult {
}
