// Stand-in for Google Play services' Api: an empty marker for the API passed to GoogleApiClient.
package com.google.android.gms.common.api;

public class Api {}
