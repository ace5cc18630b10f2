/*
 * Adapts one category row to the sync library's record contract. The key is the entity's id, and
 * toJson writes the entity's fields under the JSON names that CategorySyncParser.parseCategory
 * reads back. The entity is held by reference, so setKey changes the same object that
 * getCategoryEntity later hands to the store.
 */
package minovex.beatles.moneymanage.sync;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalriren.sync.model.SyncRecord;

import minovex.beatles.moneymanage.data.room.entity.CategoryEntity;

public class CategorySyncObject implements SyncRecord {

    // -- variable.
    private CategoryEntity categoryEntity;

    // -- constructor
    public CategorySyncObject(CategoryEntity entity) {
        categoryEntity = entity;
    }

    // -- override method.
    @Override
    public String getKey() {
        return categoryEntity.getId();
    }

    @Override
    public void setKey(String key) {
        categoryEntity.setId(key);
    }

    @Override
    public String toJson() {
        // Builds the upload body and returns null instead of a string if any put throws
        // JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            // "cid" carries the entity id, which parseCategory reads back as the first constructor
            // field.
            jsonObject.put("cid", categoryEntity.getId());
            jsonObject.put("type", categoryEntity.getType());
            jsonObject.put("tag", categoryEntity.getTag());
            jsonObject.put("order_by", categoryEntity.getOrder());
            jsonObject.put("img_res", categoryEntity.getImg());
            jsonObject.put("custom_name", categoryEntity.getCustomName());
            jsonObject.put("is_deleted", categoryEntity.isDeleted());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    // -- public method.
    public CategoryEntity getCategoryEntity() {
        return categoryEntity;
    }
}
