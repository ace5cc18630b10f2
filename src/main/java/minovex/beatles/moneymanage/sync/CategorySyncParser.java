/*
 * Turns category response strings from the server into the sync library's result types. Each of
 * the four parse methods first checks for a top-level "data" object and otherwise returns
 * defaults: an empty list, zero sync time and usn, or an item with nothing set. Pull, upload and
 * update responses carry category JSON, which parseCategory turns into a CategoryEntity wrapped in
 * a CategorySyncObject. Delete responses only yield a usn.
 */
package minovex.beatles.moneymanage.sync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalriren.sync.model.SyncItem;
import com.dalriren.sync.core.remote.AckResult;
import com.dalriren.sync.core.remote.InsertResult;
import com.dalriren.sync.core.remote.PullResult;
import com.dalriren.sync.core.remote.UpdateResult;
import com.dalriren.syncandroid.remote.SyncResponseParser;

import minovex.beatles.moneymanage.data.room.entity.CategoryEntity;

public class CategorySyncParser implements SyncResponseParser<CategorySyncObject> {

    /**
     * Missing fields fall back to org.json defaults: "" for strings, 0 for order_by and false for
     * is_deleted, with type given an explicit default of 1.
     */
    private CategoryEntity parseCategory(JSONObject data) {
        JSONObject jsonObject = data;
        CategoryEntity categoryEntity = new CategoryEntity(jsonObject.optString("cid"),
                jsonObject.optInt("type", 1),
                jsonObject.optString("tag"),
                jsonObject.optInt("order_by"),
                jsonObject.optString("img_res"),
                jsonObject.optString("custom_name"),
                jsonObject.optBoolean("is_deleted"));
        return  categoryEntity;
    }

    // -- override method.
    @Override
    public PullResult<SyncItem<CategorySyncObject>> parseChanges(String response) throws Exception {
        List<SyncItem<CategorySyncObject>> list = new ArrayList<>();
        long syncTime = 0;
        long usn = 0;
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // Each element holds a "uuid", a "deleted" flag and a nested "category" object.
            JSONArray listArray = dataObject.optJSONArray("sync-object-list");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject itemObject = listArray.optJSONObject(i);
                SyncItem<CategorySyncObject> item =  new SyncItem<>();
                item.remoteKey = itemObject.optString("uuid");
                // A missing "deleted" flag counts as not deleted, as in the other parse methods.
                item.deleted = itemObject.optBoolean("deleted");
                // The remote uuid goes to item.remoteKey, apart from the category's own "cid"
                // inside the record.
                CategoryEntity entity = parseCategory(itemObject.optJSONObject("category"));
                item.record = new CategorySyncObject(entity);
                list.add(item);
            }
            // Both values are read after the loop and default to 0 when absent. With no "data" at
            // all, the result is an empty list with both at 0.
            syncTime = dataObject.optLong("sync");
            usn = dataObject.optLong("usn");
        }
        return new PullResult<>(list, syncTime, usn);
    }

    @Override
    public InsertResult<CategorySyncObject> parseUploadResult(String result) throws Exception {
        SyncItem<CategorySyncObject> item =  new SyncItem<>();
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // Upload and update responses hold a single "sync-object" rather than a list.
            JSONObject itemObject = dataObject.optJSONObject("sync-object");
            item.remoteKey = itemObject.optString("uuid");
            item.deleted = itemObject.optBoolean("deleted");
            CategoryEntity entity = parseCategory(itemObject.optJSONObject("category"));
            item.record = new CategorySyncObject(entity);
        }
        // Only the uuid and the record go into the result, with 0 as the middle argument. The
        // parsed deleted flag is not passed on.
        return new InsertResult<>(item.remoteKey, 0, item.record);
    }

    @Override
    public UpdateResult<CategorySyncObject> parseUpdateResult(String result) throws Exception {
        SyncItem<CategorySyncObject> item =  new SyncItem<>();
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            JSONObject itemObject = dataObject.optJSONObject("sync-object");
            item.remoteKey = itemObject.optString("uuid");
            item.deleted = itemObject.optBoolean("deleted");
            CategoryEntity entity = parseCategory(itemObject.optJSONObject("category"));
            item.record = new CategorySyncObject(entity);
        }
        // Parsed the same way as an upload response, but returned as an UpdateResult.
        return new UpdateResult<>(item.remoteKey, 0, item.record);
    }

    @Override
    public AckResult parseDeleteResult(String result) throws Exception {
        long usn = 0;
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // usn stays 0 when "data" has no "usn".
            usn = dataObject.optLong("usn");
        }
        return new AckResult(usn);
    }
}
