// Stands in for Realm (not served here): Sort.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
