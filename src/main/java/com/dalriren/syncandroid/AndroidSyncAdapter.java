/*
 * Android storage for the sync engine: a Room table tracks each record's local id, remote id and
 * change flags, and SharedPreferences holds the USN. Each time the table changes, its rows are
 * joined with records fetched through RemoteApi into SyncItems. These are cached for getPending.
 * Pulled items are matched to rows by remote key and turned into RemoteApi create, update or
 * delete calls, whose replies write back into the table. Local edits only set flags on rows.
 */
package com.dalriren.syncandroid;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalriren.sync.callback.ListCallback;
import com.dalriren.sync.callback.RemoteApi;
import com.dalriren.sync.callback.StringCallback;
import com.dalriren.sync.core.SyncAdapter;
import com.dalriren.sync.model.SyncItem;
import com.dalriren.sync.model.SyncRecord;
import com.dalriren.syncandroid.data.SyncDao;
import com.dalriren.syncandroid.data.SyncDataBase;
import com.dalriren.syncandroid.data.SyncEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AndroidSyncAdapter<Target extends SyncRecord> extends SyncAdapter<Target> {
    private SharedPreferences prefs;
    private SyncDao dao;
    /**
     * Remote keys known locally, rebuilt from the table at the start of each applyRemote.
     */
    private Set<String> pendingKeys = new HashSet<>();
    /**
     * Latest joined snapshot from the table observer, replaced as a whole; empty until the first
     * emission completes.
     */
    private List<SyncItem<Target>> cachedItems = new ArrayList<>();

    public AndroidSyncAdapter(Context context, RemoteApi remoteApi) {
        this(context, remoteApi, "");
    }

    public AndroidSyncAdapter(Context context, RemoteApi remoteApi, String name) {
        super(remoteApi);
        // The preferences file and the database name are both prefixed with name, so adapters with
        // different names keep separate USNs and tables.
        prefs = context.getSharedPreferences(name + "_sync_config", Context.MODE_PRIVATE);
        dao = Room.databaseBuilder(context, SyncDataBase.class, name + "_sync").addMigrations(SyncDataBase.MIGRATION_1_2).build().getSyncDao();

        // For each emission of the full row list, fetchAll is called with every row's dataId, and
        // the results become one SyncItem per row.
        dao.observeAll().flatMap(new Function<List<SyncEntity>, Publisher<List<SyncItem<Target>>>>() {
            @Override
            public Publisher<List<SyncItem<Target>>> apply(List<SyncEntity> entities) {
                return new Publisher<List<SyncItem<Target>>>() {
                    @Override
                    public void subscribe(Subscriber<? super List<SyncItem<Target>>> subscriber) {
                        List<String> keys = new ArrayList<>();
                        for (SyncEntity entity : entities) {
                            keys.add(entity.dataId);
                        }
                        remoteApi.fetchAll(keys, new ListCallback<Target>() {
                            @Override
                            public void onSuccess(List<Target> newData) {
                                List<SyncItem<Target>> items = new ArrayList<>(entities.size());
                                Map<String, Target> map = new HashMap<>();
                                for (int i = 0; i < newData.size(); i++) {
                                    map.put(newData.get(i).getKey(), newData.get(i));
                                }
                                for (SyncEntity entity : entities) {
                                    SyncItem<Target> item = new SyncItem<>();
                                    // Rows whose dataId was not among the fetched records get a
                                    // null record.
                                    item.record = map.get(entity.dataId);
                                    // Mapping: deleted 1 sets deleted, updated 1 sets active, and
                                    // updated 2 sets updated. For example, a row with updated 0
                                    // yields active and updated both false, which pushPending
                                    // sends as an update.
                                    item.deleted = entity.deleted == 1;
                                    item.active = entity.updated == 1;
                                    item.updated = entity.updated == 2;
                                    item.remoteKey = entity.uuid;
                                    items.add(item);
                                }
                                subscriber.onNext(items);
                                subscriber.onComplete();
                            }

                            @Override
                            public void onError(Throwable error) {
                                subscriber.onError(error);
                                subscriber.onComplete();
                            }
                        });

                    }
                };
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SyncItem<Target>>>() {
            @Override
            public void accept(List<SyncItem<Target>> items) throws Exception {
                // Runs on the Android main thread because of observeOn, and replaces the list
                // rather than editing it.
                cachedItems = items;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void clear() {
        dao.deleteAll();
    }

    /**
     * On success, a row is built from the returned string, with flags cleared and uuid set to the
     * item's remote key; on failure nothing is stored.
     */
    public void createRemote(SyncItem<Target> item) {
        remoteApi.create(item.record, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                SyncEntity entity = new SyncEntity(s);
                entity.updated = 0;
                entity.uuid = item.remoteKey;
                dao.insert(entity);
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    @Override
    public void removeKey(String key) {
        dao.markSynced(key);
    }

    @Override
    public void applyRemote(List<SyncItem<Target>> items) {
        // Refreshes known keys from the table so the checks below see rows added since the last
        // call.
        pendingKeys.clear();
        pendingKeys.addAll(dao.getAllUuids());
        for (SyncItem<Target> item : items) {
            if (pendingKeys.contains(item.remoteKey)) {
                // Swaps the pulled record's key for the local dataId of that uuid before any
                // remote call; this requires a non-null record.
                item.record.setKey(findLocalName(item.remoteKey));
                // A row whose updated flag is 1 keeps its local change, and the pulled item is
                // skipped.
                if (!hasLocalChange(item.remoteKey)) {
                    if (item.deleted) {
                        deleteRemote(item);
                    } else {
                        updateRemote(item);
                    }
                }
            } else {
                // A pulled delete for an unknown key is ignored, since no row exists for it.
                if (!item.deleted) {
                    createRemote(item);
                    // Recorded now so a later item with the same key in this batch takes the
                    // known-key branch instead of creating again; the row itself appears only when
                    // create succeeds.
                    pendingKeys.add(item.remoteKey);
                }
            }
        }
    }

    @Override
    public boolean commitUsn(long usn) {
        // Accepts only the next USN. With 5 stored, 6 is saved and true is returned, while 5 or 7
        // leave 5 and return false.
        if (usn == getUsn() + 1) {
            setUsn(usn);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean insertRecord(Target record) {
        // A row is added only when no uuid is found for the record's key; isEmpty covers both null
        // and zero length. Returns true either way.
        if (TextUtils.isEmpty(dao.getUuidByDataId(record.getKey()))) {
            SyncEntity entity = new SyncEntity(record.getKey());
            dao.insert(entity);
        } else {
            //Exist
        }
        return true;
    }

    @Override
    public long getUsn() {
        return prefs.getLong("usn", 0);
    }

    public String findLocalName(String uuid) {
        return dao.getDataIdByUuid(uuid);
    }

    @Override
    public void setUsn(long usn) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // getUsn sees the new value immediately.
        prefs.edit().putLong("usn", usn).apply();
    }

    public void updateRemote(SyncItem<Target> item) {
        remoteApi.update(item.record, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                dao.markSynced(s);
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    @Override
    public boolean deleteRecord(Target record) {
        // Only flags the row through the DAO; nothing is sent remotely here.
        dao.markDeleted(record.getKey());
        return true;
    }

    @Override
    public List<SyncItem<Target>> getPending() {
        // Returns the cached list itself, not a copy; SyncEngine copies it before pushing.
        return cachedItems;
    }


    public void deleteRemote(SyncItem<Target> item) {
        remoteApi.delete(item.record, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                dao.markSynced(s);
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    @Override
    public boolean updateRecord(Target record) {
        dao.markUpdated(record.getKey());
        return true;
    }


    public boolean hasLocalChange(String uuid) {
        return dao.getUpdatedByUuid(uuid) == 1;
    }
}
