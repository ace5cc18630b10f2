/*
 * Supplies the server endpoint URLs. The update and delete URLs include the remote id.
 */
package com.dalriren.syncandroid.remote;

public interface SyncUrls {

    String getUploadUrl();

    String getUpdateUrl(String remoteId);

    String getChangesUrl();

    String getDeleteUrl(String remoteId);
}
