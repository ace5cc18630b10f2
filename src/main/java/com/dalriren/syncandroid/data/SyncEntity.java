/*
 * Holds one sync table row. A new entity starts with a random uuid, as pending (updated 2) and not
 * deleted.
 */
package com.dalriren.syncandroid.data;

import java.util.UUID;

public class SyncEntity  {

    public String dataId = "";

    public String uuid = UUID.randomUUID().toString();

    public int updated = 2;

    public int deleted = 0;

    public SyncEntity(String dataId) {
        this.dataId = dataId;
    }

}
