// Stand-in for io.realm.RealmConfiguration (Realm Java). The store keeps the model classes' own fields, so no migration runs.
package io.realm;

public class RealmConfiguration {
    public static class Builder {
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
