// Stands in for Realm (not served here): RealmConfiguration; the in-process store needs no settings.
package io.realm;

public class ac {

    public static class a_2 {
        public a_2 a(long schemaVersion) {
            return this;
        }

        public a_2 a() {
            return this;
        }

        public ac b() {
            return new ac();
        }
    }
}
