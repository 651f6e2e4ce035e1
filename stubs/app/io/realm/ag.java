// Stands in for Realm (not served here): RealmObject under its obfuscated name.
package io.realm;

public abstract class ag extends RealmObject {
}
