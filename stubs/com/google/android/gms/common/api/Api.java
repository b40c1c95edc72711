// Stand-in for Google Play services (not rebuilt here): an API that a client is built with.
package com.google.android.gms.common.api;

public final class Api {
}
