/*
 * Supplies record endpoints built from StringConstants.apiBaseUrl. Uploads use the v3 path, while
 * updates, change listing and deletes use the v2 path.
 */
package minovex.beatles.moneymanage.sync;

import com.dalriren.syncandroid.remote.SyncUrls;

import minovex.beatles.moneymanage.StringConstants;

public class RecordSyncUrls implements SyncUrls {

    // -- variables.
    private String recordUrlV3 = StringConstants.apiBaseUrl + "v3/record";
    private String recordUpdateBaseUrl = StringConstants.apiBaseUrl + "v2/record";

    private String recordListUrl = StringConstants.apiBaseUrl + "v2/record";
    private String recordDeleteBaseUrl = StringConstants.apiBaseUrl + "v2/record";

    // -- override method.
    @Override
    public String getUploadUrl() {
        return recordUrlV3;
    }

    @Override
    public String getUpdateUrl(String remoteKey) {
        // The remote key becomes a trailing path segment, so key "abc" gives apiBaseUrl +
        // "v2/record/abc".
        return recordUpdateBaseUrl + "/"+remoteKey;
    }

    @Override
    public String getChangesUrl() {
        return recordListUrl;
    }

    @Override
    public String getDeleteUrl(String remoteKey) {
        // Uses the same key-appending rule as getUpdateUrl, on the same base path.
        return recordDeleteBaseUrl + "/"+remoteKey;
    }
}
