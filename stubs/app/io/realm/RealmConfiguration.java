// Stands in for Realm (not served here): RealmConfiguration; the in-process store needs no settings.
package io.realm;

public class RealmConfiguration {

    public static class Builder {
        /**
         * Ignored here; Realm keeps the schema version in the file.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
