// Stand-in for io.realm.ObjectChangeSet (Realm Java).
package io.realm;

public interface ObjectChangeSet {
}
