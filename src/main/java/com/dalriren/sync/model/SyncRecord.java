/*
 * Contract for syncable records: a settable key and a JSON form.
 */
package com.dalriren.sync.model;

public interface SyncRecord {
    String getKey();

    void setKey(String uid);

    String toJson();
}
