// Stand-in for Google Play services' Api: what the client builder is given.
package com.google.android.gms.common.api;

public class Api {
}
