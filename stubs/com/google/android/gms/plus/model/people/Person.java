// Stand-in for Google Play services.
package com.google.android.gms.plus.model.people;

public interface Person {

	String getId();
}
