/*
 * Supplies the endpoint addresses the sync library calls for categories, all built from
 * StringConstants.apiBaseUrl. Uploads go to the v3 path, while updates, change listing and deletes
 * use the v2 path.
 */
package minovex.beatles.moneymanage.sync;

import com.dalriren.syncandroid.remote.SyncUrls;

import minovex.beatles.moneymanage.StringConstants;

public class CategorySyncUrls implements SyncUrls {

    // -- variables.
    private String categoryUrlV3 = StringConstants.apiBaseUrl + "v3/category";
    private String categoryUpdateBaseUrl = StringConstants.apiBaseUrl + "v2/category";

    private String categoryListUrl = StringConstants.apiBaseUrl + "v2/category";
    private String categoryDeleteBaseUrl = StringConstants.apiBaseUrl + "v2/category";

    // -- override method.
    @Override
    public String getUploadUrl() {
        return categoryUrlV3;
    }

    @Override
    public String getUpdateUrl(String remoteKey) {
        // Appends the remote key as a path segment, so key "abc" gives apiBaseUrl +
        // "v2/category/abc".
        return categoryUpdateBaseUrl + "/"+remoteKey;
    }

    @Override
    public String getChangesUrl() {
        return categoryListUrl;
    }

    @Override
    public String getDeleteUrl(String remoteKey) {
        return categoryDeleteBaseUrl + "/" +remoteKey;
    }
}
