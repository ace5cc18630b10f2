/*
 * Applies the sync library's RemoteApi operations for records to the local RecordDao and answers
 * through callbacks. Each object is unwrapped to its RecordEntity for every DAO call. create
 * differs from the category store: when the key is empty, it assigns a random UUID key before
 * inserting.
 */
package minovex.beatles.moneymanage.sync;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.dalriren.sync.callback.ListCallback;
import com.dalriren.sync.callback.RemoteApi;
import com.dalriren.sync.callback.StringCallback;

import minovex.beatles.moneymanage.data.room.dao.RecordDao;
import minovex.beatles.moneymanage.data.room.entity.RecordEntity;

public class RecordSyncStore implements RemoteApi<RecordSyncObject> {

    // -- variables
    private RecordDao recordDao;

    // -- constructor
    public RecordSyncStore(RecordDao dao) {
        recordDao = dao;
    }

    // -- override method.
    @Override
    public void fetchAll(List<String> remoteKeys, ListCallback<RecordSyncObject> callback) {
        try
        {
            // A single DAO query covers all keys, and the wrapped list follows the DAO's order and
            // size.
            List<RecordEntity> entities = recordDao.getRecordsByIds(remoteKeys);
            List<RecordSyncObject> records = new ArrayList<>(entities.size());
            for (RecordEntity t: entities) {
                records.add(new RecordSyncObject(t));
            }
            callback.onSuccess(records);
        }
        catch (Exception e)
        {
            // Failures in the query or the wrapping go to onError instead of onSuccess.
            callback.onError(e);
        }
    }

    @Override
    public void create(RecordSyncObject value, StringCallback callback) {
        Log.d("persistence", "on create");
        try {
            // Assign a random id when the record has none yet.
            if (value.getKey().isEmpty()) {
                value.setKey(UUID.randomUUID().toString());
            }
            recordDao.insert(value.getRecordEntity());
            // Reports the entity id after the insert. This is the generated UUID when one was
            // assigned, because setKey wrote into this same entity.
            callback.onSuccess(value.getRecordEntity().getId());
        }
        catch (Exception e)
        {
            callback.onError(e);
        }
    }

    @Override
    public void update(RecordSyncObject value, StringCallback callback) {
        recordDao.update(value.getRecordEntity());
        callback.onSuccess(value.getKey());
    }

    @Override
    public void delete(RecordSyncObject record, StringCallback callback) {
        try {
            // Captured before the delete so the reported key is the one the row had.
            String key = record.getKey();
            recordDao.delete(record.getRecordEntity());
            callback.onSuccess(key);
        }
        catch (Exception e)
        {
            callback.onError(e);

        }

    }
}
