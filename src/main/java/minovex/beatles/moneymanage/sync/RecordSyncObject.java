/*
 * Adapts one RecordEntity to the sync library's record contract. The entity id is the key, and
 * toJson produces the upload body that RecordSyncParser.parseRecord reads back. setKey writes into
 * the wrapped entity, so any holder of that entity sees the id it sets.
 */
package minovex.beatles.moneymanage.sync;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalriren.sync.model.SyncRecord;

import minovex.beatles.moneymanage.data.room.entity.RecordEntity;

public class RecordSyncObject implements SyncRecord {

    // -- variable.
    private RecordEntity recordEntity;

    // -- constructor
    public RecordSyncObject(RecordEntity entity) {
        recordEntity = entity;
    }

    // -- override method.
    @Override
    public String getKey() {
        return recordEntity.getId();
    }

    @Override
    public void setKey(String key) {
        recordEntity.setId(key);
    }

    @Override
    public String toJson() {
        // Returns null instead of a string if any put throws JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            // Here "cid" is the record's category id. The record's own id is not part of the body.
            jsonObject.put("cid", recordEntity.getCategoryId());
            // "title" is always sent empty and "deleted" always false, whatever the entity holds.
            jsonObject.put("title", "");
            jsonObject.put("summary", recordEntity.getRemark());
            jsonObject.put("money", recordEntity.getMoney());
            // Both dates go out as epoch milliseconds, so getDate and getCreateDate must be
            // non-null here.
            jsonObject.put("datetime", recordEntity.getDate().getTime());
            jsonObject.put("created", recordEntity.getCreateDate().getTime());
            jsonObject.put("deleted", false);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    // -- public method.
    public RecordEntity getRecordEntity() {
        return recordEntity;
    }
}
