/*
 * Keeps a SyncAdapter's local state in step with a RemoteSource, using the USN stored by the
 * adapter as the position in the remote change stream. Pulls and pushes run as tasks on one sync
 * thread. Queued inserts, updates and deletes run on a separate data thread that only calls the
 * adapter. A pull asks for changes after the adapter's USN, applies each page, stores that page's
 * USN and keeps requesting until a page is last. The volatile syncing flag stops a second pull
 * from starting meanwhile. Progress and failures reach listeners as coded SyncEvents.
 */
package com.dalriren.sync.core;

import com.dalriren.sync.core.event.SyncEvent;
import com.dalriren.sync.core.event.SyncListener;
import com.dalriren.sync.core.remote.AckResult;
import com.dalriren.sync.core.remote.InsertResult;
import com.dalriren.sync.core.remote.PullResult;
import com.dalriren.sync.core.remote.RemoteSource;
import com.dalriren.sync.core.remote.ResultCallback;
import com.dalriren.sync.core.remote.UpdateResult;
import com.dalriren.sync.model.SyncItem;
import com.dalriren.sync.model.SyncRecord;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class make sure data will be sync from remote source to local storage
 * all method will be sync pull/push.
 * there are 3 main methods:
 * {@link SyncEngine#sync()}
 * {@link SyncEngine#pullNow()}
 * {@link SyncEngine#pushPending()}
 */
public class SyncEngine<Target extends SyncRecord> {
    private RemoteSource<Target> remote;
    private SyncAdapter<Target> adapter;
    private int pageSize = 10;
    private String name = "";
    private long usn = 0;
    private ExecutorService syncExecutor, workerExecutor;
    /**
     * Copy-on-write, so dispatch walks a snapshot, and listeners can be added or removed from
     * another thread or from inside onEvent without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<SyncListener> listeners = new CopyOnWriteArrayList<>();
    private SyncListener syncListener;
    /**
     * True from the start of a pull until its last page or an error; volatile because remote
     * callbacks may clear it from another thread.
     */
    private volatile boolean syncing = false;

    public SyncEngine(RemoteSource<Target> remote, SyncAdapter<Target> adapter) {
        this(remote, adapter, "default");
    }

    public SyncEngine(RemoteSource<Target> remote, SyncAdapter<Target> adapter, String name) {
        this.name = name;
        this.remote = remote;
        this.adapter = adapter;
        syncExecutor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name + "-sync-worker"));
        // One thread, so queued inserts, updates and deletes reach the adapter in queue order.
        workerExecutor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name + "-data-worker"));
    }

    /**
     * Calls listeners synchronously on the calling thread; an exception from one listener skips
     * the rest and propagates to the caller.
     */
    private void dispatch(SyncEvent event) {
        for (SyncListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    /**
     * Submits one page request. loop is false for a fresh pull and true for the continuation after
     * a non-last page, which lets it pass the syncing guard. synchronized makes the check and set
     * of syncing atomic between callers.
     */
    private synchronized void pull(boolean loop) {
        if (syncing && !loop) {
            return;
        }
        syncing = true;
        try {
            syncExecutor.submit(() -> {
                try {
                    // The USN is read when the task runs, so each continuation starts where the
                    // previous page's setUsn left off.
                    remote.pullChanges(adapter.getUsn(), new ResultCallback<PullResult<SyncItem<Target>>, Throwable>() {
                        @Override
                        public void onSuccess(PullResult<SyncItem<Target>> pr) {
                            dispatch(new SyncEvent(200));
                            adapter.applyRemote(pr.getItems());
                            // Applying before storing means an exception in applyRemote leaves the
                            // stored USN unchanged.
                            adapter.setUsn(pr.getUsn());
                            SyncEvent event = new SyncEvent(101);
                            event.payload = pr.getUsn();
                            dispatch(event);
                            // Example: a page with usn 10 and endUsn 30 is not last, so pull(true)
                            // asks again from 10; a page reaching 30 ends the loop and clears
                            // syncing.
                            if (pr.isLast()) {
                                syncing = false;
                                dispatch(new SyncEvent(601));
                            } else {
                                pull(true);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            syncing = false;
                            dispatch(new SyncEvent(401, error));
                        }
                    });
                } catch (Exception e) {
                    // A throw before the request goes out would otherwise leave syncing set.
                    syncing = false;
                    dispatch(new SyncEvent(401, e));
                }
            });
        } catch (Exception e) {
            // submit throws when the executor rejects the task, for instance after shutdown;
            // resetting syncing keeps later pulls from being blocked.
            syncing = false;
            e.printStackTrace();
        }
    }

    /**
     * reset usn and clear local data
     */
    public void resetSync() {
        // Stores USN 0 before clearing the local table; no pull is started here.
        adapter.setUsn(0);
        adapter.clear();
    }

    /**
     * Set a new Target for sync
     */
    public void queueInsert(Target record) {
        // Runs on the data thread, so the caller returns before the adapter touches storage.
        workerExecutor.submit(() -> {
            adapter.insertRecord(record);
        });
    }

    /**
     * Register a sync listener
     */
    public void addListener(SyncListener listener) {
        listeners.add(listener);
    }

    /**
     * Rollback usn and sync pull immediately, usn must not be greater than current usn
     */
    public void rollbackUsn(int usn) {
        // Example: with 50 stored, rollbackUsn(20) stores 20 and pulls from there, while
        // rollbackUsn(60) throws before anything changes. pullNow does nothing while another pull
        // is running.
        if (usn > adapter.getUsn()) {
            throw new IllegalArgumentException("usn must < " + adapter.getUsn());
        }
        adapter.setUsn(usn);
        pullNow();
    }

    /**
     * Mark a record to delete
     */
    public void queueDelete(Target record) {
        workerExecutor.submit(() -> {
            adapter.deleteRecord(record);
        });
    }

    /**
     * Register a sync listener in place of the one set by the previous call
     */
    public void setSyncListener(SyncListener listener) {
        // On the first call the previous listener is null and remove finds nothing. Passing the
        // same listener again removes and re-adds it, leaving one copy.
        listeners.remove(syncListener);
        syncListener = listener;
        listeners.add(listener);
    }

    /**
     * Unregister a sync listener
     */
    public void removeListener(SyncListener listener) {
        try {
            listeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check usn = 0 => synced = true
     */
    public boolean isSynced() {
        return adapter.getUsn() == 0;
    }

    /**
     * Rollback usn to 0 and push pending data and pull immediately
     */
    public void resyncAll() {
        // Stores USN 0 and requests a full pull, then queues a push of pending items behind it on
        // the sync thread.
        rollbackUsn(0);
        pushPending();
    }

    /**
     * Mark a record to update
     */
    public void queueUpdate(Target record) {
        workerExecutor.submit(() -> {
            adapter.updateRecord(record);
        });
    }

    /**
     * push pending data and pull immediately
     */
    public void sync() {
        // The pull task is submitted first, so on the single sync thread it starts before the push
        // task; their remote replies may still finish in either order.
        pullNow();
        pushPending();
    }

    /**
     * push pending data to remote source
     */
    public void pushPending() {
        // Copies the adapter's pending list on the caller's thread, so later changes to that list
        // do not alter this push.
        ArrayList<SyncItem<Target>> itemList = new ArrayList<>(adapter.getPending());
        try {
            syncExecutor.submit(() -> {
                for (SyncItem<Target> item : itemList) {
                    // updated is checked before deleted, so an item with both flags is sent as an
                    // insert. Items without a record are skipped for insert and update but are
                    // still deleted by remote key.
                    if (item.updated) {
                        if (item.record != null) {
                            remote.insertRecord(item.remoteKey, item.record, new ResultCallback<InsertResult, Throwable>() {
                                @Override
                                public void onSuccess(InsertResult result) {
                                    // On success the item's remote key is marked synced and the
                                    // reply's USN is offered to commitUsn, which accepts only the
                                    // next USN in sequence.
                                    adapter.removeKey(item.remoteKey);
                                    if (!adapter.commitUsn(result.getUsn())) {
                                    }
                                }

                                @Override
                                public void onError(Throwable error) {
                                    // A failed push leaves the item's local state unchanged and
                                    // only notifies listeners.
                                    dispatch(new SyncEvent(400));
                                }
                            });
                        }
                    } else {
                        if (item.deleted) {
                            remote.deleteRecord(item.remoteKey, new ResultCallback<AckResult, Throwable>() {
                                @Override
                                public void onSuccess(AckResult result) {
                                    adapter.removeKey(item.remoteKey);
                                    if (!adapter.commitUsn(result.getUsn())) {
                                    }
                                }

                                @Override
                                public void onError(Throwable error) {
                                    dispatch(new SyncEvent(400));
                                }
                            });
                        } else {
                            if (item.record != null) {
                                remote.updateRecord(item.remoteKey, item.record, new ResultCallback<UpdateResult, Throwable>() {
                                    @Override
                                    public void onSuccess(UpdateResult result) {
                                        adapter.removeKey(item.remoteKey);
                                        if (!adapter.commitUsn(result.getUsn())) {
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        dispatch(new SyncEvent(400));
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pull data immediately
     */
    public void pullNow() {
        pull(false);
    }

    /**
     * pull data immediately
     */
    public void refresh() {
        pullNow();
    }
}
