/*
 * Joins a set of e entries into one space-separated string of "first/second" pairs when the object
 * is built. Each call to a() appends the pairs from d_2's set as it stands at that moment. b()
 * declares a component providing g that takes a set of e, with c_2 as its factory.
 */
package com.google.firebase.d;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class b_2 implements g {
    private final String a;
    private final d_2 b;

    b_2(Set<e> librarySet, d_2 sdkInfo) {

        // Joined once here, so later changes to the constructor's set are not reflected.
        this.a = a(librarySet);
        this.b = sdkInfo;
    }

    @Override
    public String a() {
        // When d_2's set is empty, only the fixed part is returned, so no trailing space is added.
        if (this.b.a().isEmpty()) {
            return this.a;
        }
        return this.a + " " + a(this.b.a());
    }

    // Joins the entries as "first/second", separated by spaces.
    private static String a(Set<e> librarySet) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<e> it = librarySet.iterator();
        // For example, entries (x,1) and (y,2) give "x/1 y/2", and an empty set gives "".
        while (it.hasNext()) {
            e info = it.next();
            stringBuilder.append(info.a());
            stringBuilder.append('/');
            stringBuilder.append(info.b());
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    public static com.google.firebase.components.b_2<g> b() {
        return com.google.firebase.components.b_2.a(g.class).a(n.b(e.class)).a(c_2.a()).b();
    }
}
