// Stands in for Realm (not served here): Sort.
package io.realm;

public enum ap {
    ASCENDING, DESCENDING
}
