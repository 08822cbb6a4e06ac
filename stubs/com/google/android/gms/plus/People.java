// Stand-in for Play services' Plus people client. The people are the device's Google accounts:
// the current person is the signed-in one, load finds people by id (the account's name), and the
// visible people are the other accounts, two to a page; a page's next page token is where the
// next page starts, null after the last. A client that is not signed in has no current person and
// its loads answer status 4 (sign-in required) with nobody.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public final class People {
    private static final int PAGE_SIZE = 2;

    public Person getCurrentPerson(GoogleApiClient client) {
        return client.isConnected() ? new Person(client.getAccountName()) : null;
    }

    public PendingResult<LoadPeopleResult> load(GoogleApiClient client, String... personIds) {
        List<Person> people = new ArrayList<Person>();
        if (client.isConnected()) {
            for (String id : personIds) {
                if (client.getDeviceAccountNames().contains(id)) {
                    people.add(new Person(id));
                }
            }
        }
        return result(client, people, null);
    }

    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        List<String> others = new ArrayList<String>();
        if (client.isConnected()) {
            others.addAll(client.getDeviceAccountNames());
            others.remove(client.getAccountName());
        }
        int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
        int end = Math.min(others.size(), start + PAGE_SIZE);
        List<Person> people = new ArrayList<Person>();
        for (int i = start; i < end; i++) {
            people.add(new Person(others.get(i)));
        }
        return result(client, people, end < others.size() ? String.valueOf(end) : null);
    }

    private static PendingResult<LoadPeopleResult> result(GoogleApiClient client, List<Person> people, String nextPageToken) {
        int status = client.isConnected() ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED;
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(new Status(status), new PersonBuffer(people), nextPageToken));
    }

    public static final class LoadPeopleResult implements Result {
        private final Status status;
        private final PersonBuffer people;
        private final String nextPageToken;

        LoadPeopleResult(Status status, PersonBuffer people, String nextPageToken) {
            this.status = status;
            this.people = people;
            this.nextPageToken = nextPageToken;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public PersonBuffer getPersonBuffer() {
            return people;
        }

        public String getNextPageToken() {
            return nextPageToken;
        }
    }
}
