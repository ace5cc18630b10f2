/*
 * Carries out the sync library's RemoteApi operations for categories against the local CategoryDao
 * and reports outcomes through callbacks rather than return values. Each operation unwraps the
 * CategorySyncObject to its CategoryEntity before calling the DAO. On success it reports the
 * entity's id as the key.
 */
package minovex.beatles.moneymanage.sync;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.dalriren.sync.callback.ListCallback;
import com.dalriren.sync.callback.RemoteApi;
import com.dalriren.sync.callback.StringCallback;

import minovex.beatles.moneymanage.data.room.dao.CategoryDao;
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity;

public class CategorySyncStore implements RemoteApi<CategorySyncObject> {

    // -- variables.
    private CategoryDao categoryDao;

    // -- constructor.
    public CategorySyncStore(CategoryDao categoryDao) {
        this.categoryDao = categoryDao;
    }

    // -- override method.
    @Override
    public void fetchAll(List<String> remoteKeys, ListCallback<CategorySyncObject> callback) {
        try
        {
            // One lookup covers all requested keys. Entities are wrapped one by one, so the list's
            // order and size follow what the DAO returns.
            List<CategoryEntity> entities = categoryDao.getCategoriesByIds(remoteKeys);
            List<CategorySyncObject> categorys = new ArrayList<>(entities.size());
            for (CategoryEntity t: entities) {
                categorys.add(new CategorySyncObject(t));
            }
            callback.onSuccess(categorys);
        }
        catch (Exception e)
        {
            // Any failure in the query or the wrapping goes to onError, and onSuccess is then not
            // called.
            callback.onError(e);
        }
    }

    @Override
    public void create(CategorySyncObject value, StringCallback callback) {
        Log.d("persistence", "on create");
        try {
            categoryDao.insert(value.getCategoryEntity());
            // Reports the id already on the entity. No id is generated here, unlike
            // RecordSyncStore.create.
            callback.onSuccess(value.getCategoryEntity().getId());
        }
        catch (Exception e)
        {
            callback.onError(e);
        }
    }

    @Override
    public void update(CategorySyncObject value, StringCallback callback) {
        categoryDao.update(value.getCategoryEntity());
        callback.onSuccess(value.getKey());
    }

    @Override
    public void delete(CategorySyncObject record, StringCallback callback) {
        try {
            // Read before the delete so the reported key is the one the row had.
            String key = record.getKey();
            categoryDao.delete(record.getCategoryEntity());
            callback.onSuccess(key);
        }
        catch (Exception e)
        {
            callback.onError(e);

        }
    }
}
