// Stand-in for Play services' Plus Person: a Google account on the device as a person. Its id,
// display name and formatted name are the account's name and its image is named after it; an
// account tells no given or family name, birthday, age range or gender (-1).
package com.google.android.gms.plus.model.people;

import android.net.Uri;

public final class Person {
    private final String accountName;

    public Person(String accountName) {
        this.accountName = accountName;
    }

    public String getId() {
        return accountName;
    }

    public String getDisplayName() {
        return accountName;
    }

    public Name getName() {
        return new Name(accountName);
    }

    public Image getImage() {
        return new Image("content://com.google.android.gms.plus/people/" + Uri.encode(accountName) + "/image");
    }

    public AgeRange getAgeRange() {
        return new AgeRange();
    }

    public String getBirthday() {
        return null;
    }

    public int getGender() {
        return -1;
    }

    public static final class Name {
        private final String formatted;

        Name(String formatted) {
            this.formatted = formatted;
        }

        public String getGivenName() {
            return null;
        }

        public boolean hasGivenName() {
            return false;
        }

        public String getFamilyName() {
            return null;
        }

        public boolean hasFamilyName() {
            return false;
        }

        public String getFormatted() {
            return formatted;
        }

        public boolean hasFormatted() {
            return true;
        }
    }

    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public boolean hasUrl() {
            return true;
        }
    }

    public static final class AgeRange {
        public int getMin() {
            return 0;
        }

        public boolean hasMin() {
            return false;
        }

        public int getMax() {
            return 0;
        }

        public boolean hasMax() {
            return false;
        }
    }
}
