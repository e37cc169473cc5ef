// Stand-in for Realm's io.realm.ImportFlag: options of copyToRealm*; the in-memory store always copies every field.
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
