// Stand-in for Google Play services: the person is the connected account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {

	public static final String API = "Plus.API", SCOPE_PLUS_LOGIN = "plus.login";

	public static final People PeopleApi = new People();

	public static class People {

		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? new Person(client.getAccount().name) : null;
		}
	}
}
