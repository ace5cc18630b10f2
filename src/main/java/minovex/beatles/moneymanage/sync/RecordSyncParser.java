/*
 * Turns record response strings from the server into the sync library's result types, in the same
 * shape as the category parser. Each parse method first checks for a top-level "data" object and
 * otherwise returns defaults. Pull, upload and update responses carry a nested "record" object,
 * which parseRecord turns into a RecordEntity wrapped in a RecordSyncObject. Delete responses only
 * yield a usn.
 */
package minovex.beatles.moneymanage.sync;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalriren.sync.model.SyncItem;
import com.dalriren.sync.core.remote.AckResult;
import com.dalriren.sync.core.remote.InsertResult;
import com.dalriren.sync.core.remote.PullResult;
import com.dalriren.sync.core.remote.UpdateResult;
import com.dalriren.syncandroid.remote.SyncResponseParser;

import minovex.beatles.moneymanage.data.room.entity.RecordEntity;

public class RecordSyncParser implements SyncResponseParser<RecordSyncObject> {

    private RecordEntity parseRecord(JSONObject data) throws JSONException {
        JSONObject jsonObject = data;
        // The first constructor argument is an empty string rather than the uuid, since the remote
        // key travels separately in SyncItem.remoteKey. Missing fields take org.json defaults:
        // money becomes NaN, summary and cid become "", and both dates become the epoch because
        // optLong returns 0. The "title" and "deleted" keys inside the record are not read.
        RecordEntity recordEntity = new RecordEntity("", jsonObject.optDouble("money"), jsonObject.optString("summary"),
                jsonObject.optString("cid"), new Date(jsonObject.optLong("datetime")), new Date(jsonObject.optLong("created")));
        return  recordEntity;
    }

    // -- override method.
    @Override
    public PullResult<SyncItem<RecordSyncObject>> parseChanges(String response) throws Exception {
        List<SyncItem<RecordSyncObject>> list = new ArrayList<>();
        long syncTime = 0;
        long usn = 0;
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // Each element holds a "uuid", a "deleted" flag and a nested "record" object.
            JSONArray listArray = dataObject.optJSONArray("sync-object-list");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject itemObject = listArray.optJSONObject(i);
                SyncItem<RecordSyncObject> item =  new SyncItem<>();
                item.remoteKey = itemObject.optString("uuid");
                // A missing "deleted" flag counts as not deleted.
                item.deleted = itemObject.optBoolean("deleted");
                RecordEntity entity = parseRecord(itemObject.optJSONObject("record"));
                item.record = new RecordSyncObject(entity);
                list.add(item);
            }
            // With no "data", the result is an empty list and both sync time and usn are 0.
            syncTime = dataObject.optLong("sync");
            usn = dataObject.optLong("usn");
        }
        return new PullResult<>(list, syncTime, usn);
    }

    @Override
    public InsertResult<RecordSyncObject> parseUploadResult(String result) throws Exception {
        SyncItem<RecordSyncObject> item =  new SyncItem<>();
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            JSONObject itemObject = dataObject.optJSONObject("sync-object");
            item.remoteKey = itemObject.optString("uuid");
            item.deleted = itemObject.optBoolean("deleted");
            RecordEntity entity = parseRecord(itemObject.optJSONObject("record"));
            item.record = new RecordSyncObject(entity);
        }
        // Only the uuid and the record are kept, with 0 as the middle argument. The parsed deleted
        // flag is dropped.
        return new InsertResult<>(item.remoteKey, 0, item.record);
    }

    @Override
    public UpdateResult<RecordSyncObject> parseUpdateResult(String result) throws Exception {
        SyncItem<RecordSyncObject> item =  new SyncItem<>();
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            JSONObject itemObject = dataObject.optJSONObject("sync-object");
            item.remoteKey = itemObject.optString("uuid");
            item.deleted = itemObject.optBoolean("deleted");
            RecordEntity entity = parseRecord(itemObject.optJSONObject("record"));
            item.record = new RecordSyncObject(entity);
        }
        // Same parsing as an upload response, returned as an UpdateResult.
        return new UpdateResult<>(item.remoteKey, 0, item.record);
    }

    @Override
    public AckResult parseDeleteResult(String result) throws Exception {
        long usn = 0;
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // usn stays 0 when absent.
            usn = dataObject.optLong("usn");
        }
        return new AckResult(usn);
    }
}
