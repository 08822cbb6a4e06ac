// Stand-in for Play services' Plus PersonBuffer: the people a load returned.
package com.google.android.gms.plus.model.people;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class PersonBuffer extends AbstractDataBuffer<Person> {
    public PersonBuffer(List<Person> people) {
        super(people);
    }
}
