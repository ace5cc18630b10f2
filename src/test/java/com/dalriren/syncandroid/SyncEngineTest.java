/*
 * Each test builds a fresh engine over the two fakes and queues or pulls through the engine. It
 * then calls await to idle the main looper until the fakes' logs, the adapter's pending list, its
 * usn cursor or a listened event show the expected state. Server answers every call before
 * returning and logs it first, so the order of calls and the number of attempts, failed ones
 * included, can be compared as strings. Pushes are checked by those strings, pulls by the fromUsn
 * values in pulledFrom and by the cursor the adapter keeps. Events are matched only by their
 * numeric code.
 */
package com.dalriren.syncandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalriren.sync.callback.ListCallback;
import com.dalriren.sync.callback.RemoteApi;
import com.dalriren.sync.callback.StringCallback;
import com.dalriren.sync.core.SyncEngine;
import com.dalriren.sync.core.event.SyncEvent;
import com.dalriren.sync.core.remote.AckResult;
import com.dalriren.sync.core.remote.InsertResult;
import com.dalriren.sync.core.remote.PullResult;
import com.dalriren.sync.core.remote.RemoteSource;
import com.dalriren.sync.core.remote.ResultCallback;
import com.dalriren.sync.core.remote.UpdateResult;
import com.dalriren.sync.model.SyncItem;
import com.dalriren.sync.model.SyncRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The engine with its Room-backed AndroidSyncAdapter; the local store (RemoteApi) and the server
 * (RemoteSource) are fakes. A plain Application: the engine needs none of the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncEngineTest {
    private final Store store = new Store();
    private final Server server = new Server();
    /**
     * A copy-on-write list, so hasEvent can iterate it while the engine's listener appends.
     */
    private final List<SyncEvent> events = new CopyOnWriteArrayList<>();
    private AndroidSyncAdapter<Rec> adapter;
    private SyncEngine<Rec> engine;

    @Before
    public void setUp() {
        // The adapter and the engine get the same name; a second adapter built with this name sees
        // the same queue.
        adapter = new AndroidSyncAdapter<>(RuntimeEnvironment.getApplication(), store, "test");
        engine = new SyncEngine<>(server, adapter, "test");
        engine.addListener(events::add);
    }

    // ---- push: queued changes, their order, and what the answer does to them

    @Test
    public void queuedInsertsArePushedInQueueOrderAndClearedOnSuccess() {
        queueInsert("a", 1);
        queueInsert("b", 2);
        queueInsert("c", 3);
        // The snapshot is taken before the push, since success empties the list. Each item's
        // remoteKey is set when it is queued and is the id the server receives, in queue order a,
        // b, c.
        List<SyncItem<Rec>> pending = adapter.getPending();

        engine.pushPending();

        await(() -> server.calls.size() == 3 && adapter.getPending().isEmpty());
        assertEquals(Arrays.asList("insert " + pending.get(0).remoteKey + " a", "insert " + pending.get(1).remoteKey + " b",
                "insert " + pending.get(2).remoteKey + " c"), server.calls);
    }

    @Test
    public void queuedUpdateAndDeleteReachTheServerAsUpdateAndDelete() {
        queueInsert("a", 1);
        queueInsert("b", 2);
        engine.pushPending();
        await(() -> adapter.getPending().isEmpty());
        // The first push sends a and b as inserts. Clearing the log leaves only the later update
        // and delete to compare.
        server.calls.clear();

        engine.queueUpdate(store.rows.get("a"));
        // Each queue call is awaited before the next, so the pending list grows to 1, then 2, and
        // its order is fixed.
        await(() -> adapter.getPending().size() == 1);
        engine.queueDelete(store.rows.get("b"));
        await(() -> adapter.getPending().size() == 2);
        List<SyncItem<Rec>> pending = adapter.getPending();
        engine.pushPending();

        await(() -> server.calls.size() == 2 && adapter.getPending().isEmpty());
        // deleteRecord receives only the remote id, so the delete string has no record key.
        assertEquals(Arrays.asList("update " + pending.get(0).remoteKey + " a", "delete " + pending.get(1).remoteKey),
                server.calls);
    }

    @Test
    public void failedAnswerKeepsTheItemPendingInTheDatabaseForTheNextPush() {
        queueInsert("a", 1);
        // With fail set, every server method logs the call and then answers onError with an
        // IOException.
        server.fail = true;

        engine.pushPending();

        await(() -> hasEvent(400));
        // One call only: the failed item is not retried within the same push.
        assertEquals(1, server.calls.size());
        // A fresh adapter on the same database still lists it, and the next push sends it again.
        AndroidSyncAdapter<Rec> reopened = new AndroidSyncAdapter<>(RuntimeEnvironment.getApplication(), store, "test");
        // reopened shares the name "test", so finding the item there shows the queue was stored,
        // not only held by the first adapter.
        await(() -> reopened.getPending().size() == 1);
        server.fail = false;
        engine.pushPending();
        await(() -> server.calls.size() == 2 && adapter.getPending().isEmpty());
        // The retry sends the identical string, so the item keeps the same remoteKey and record
        // across the failure.
        assertEquals(server.calls.get(0), server.calls.get(1));
    }

    // ---- pull cursor (usn)

    @Test
    public void pullSavesEachPageCursorAndStopsOnTheLastPage() {
        // poll hands out the pages in order. The first reports 5 of 7, so the engine pulls again
        // from 5. The second reports 7 of 7 and is the last, so pulledFrom holds two entries,
        // starting with 0 from a fresh cursor, and the saved usn ends at 7.
        server.pages.add(new PullResult<>(Collections.emptyList(), 5, 7));
        server.pages.add(new PullResult<>(Collections.emptyList(), 7, 7));

        engine.pullNow();

        await(() -> hasEvent(601));
        assertEquals(Arrays.asList(0L, 5L), server.pulledFrom);
        assertEquals(7, adapter.getUsn());
    }

    @Test
    public void failedPullKeepsTheCursor() {
        // The cursor is set to 4 before the failing pull; after event 401 it must still be 4.
        adapter.setUsn(4);
        server.fail = true;

        engine.pullNow();

        await(() -> hasEvent(401));
        assertEquals(4, adapter.getUsn());
    }

    @Test
    public void pullThatThrowsBeforeItsRequestDoesNotBlockTheNext() {
        // throwOnPull resets itself before throwing, so only this pull throws, and it throws
        // inside pullChanges before any callback. The next pullNow must still run and reach event
        // 601.
        server.throwOnPull = true;
        engine.pullNow();
        await(() -> hasEvent(401));

        server.pages.add(new PullResult<>(Collections.emptyList(), 3, 3));
        engine.pullNow();
        await(() -> hasEvent(601));
    }

    @Test
    public void pushAnswerMovesTheCursorOnlyToTheNextUsn() {
        queueInsert("a", 1);
        queueInsert("b", 2);
        // Trace: the cursor is 7 and both insert answers carry 8. Since 8 is 7 + 1, the cursor
        // moves to 8, and the second answer of 8 leaves it there.
        adapter.setUsn(7);
        server.answerUsn = 8;
        engine.pushPending();
        await(() -> adapter.getPending().isEmpty());
        assertEquals(8, adapter.getUsn());

        engine.queueUpdate(store.rows.get("a"));
        await(() -> adapter.getPending().size() == 1);
        // Now the cursor is 8 and the answer is 10, which skips 9, so the cursor must stay at 8.
        server.answerUsn = 10;
        engine.pushPending();
        await(() -> adapter.getPending().isEmpty());
        assertEquals(8, adapter.getUsn());
    }

    @Test
    public void pulledNewItemIsCreatedLocallyAndNotPushedBack() {
        SyncItem<Rec> item = new SyncItem<>();
        item.remoteKey = "r1";
        item.deleted = false;
        // The key is empty. Store.create sets it to "local" plus the row count, which is "local0"
        // in the empty store, writing into this same Rec.
        item.record = new Rec("");
        server.pages.add(new PullResult<>(Collections.singletonList(item), 3, 3));

        engine.pullNow();

        await(() -> hasEvent(601) && store.rows.size() == 1);
        assertEquals("local0", item.record.getKey());
        engine.pushPending();
        // A single idle instead of await, since the expected outcome is that nothing happens: no
        // pending item and no server call.
        idle();
        assertTrue(adapter.getPending().isEmpty());
        assertTrue(server.calls.isEmpty());
    }

    // ---- helpers and fakes

    private void queueInsert(String key, int pendingAfter) {
        // The row goes into the store first so fetchAll can find the record by its key.
        // pendingAfter is the count to wait for, so each queued insert is recorded before the next
        // one starts.
        Rec rec = new Rec(key);
        store.rows.put(key, rec);
        engine.queueInsert(rec);
        await(() -> adapter.getPending().size() == pendingAfter);
    }

    private boolean hasEvent(int code) {
        for (SyncEvent e : events) {
            if (e.code == code) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (where the adapter's pending list is replaced) until cond holds. */
    private static void await(BooleanSupplier cond) {
        // A deadline of 10 s. The condition is checked after each idle, so work queued on the
        // looper runs before the first check.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives work off the main thread time to finish between idles. An
                // interrupt ends the test as an AssertionError.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met");
    }

    /**
     * A record whose only state is its key; setKey lets the store assign a key on create.
     */
    static class Rec implements SyncRecord {
        private String key;

        Rec(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public void setKey(String uid) {
            key = uid;
        }

        @Override
        public String toJson() {
            // The JSON is built by concatenation with the key between quotes, so key a gives
            // {"key":"a"}.
            return "{\"key\":\"" + key + "\"}";
        }
    }

    /** The local side the adapter reads records from and applies pulled items to. */
    static class Store implements RemoteApi<Rec> {
        /**
         * Keyed by record key. A concurrent map, so the test thread and the engine's callbacks can
         * use it at the same time.
         */
        final Map<String, Rec> rows = new ConcurrentHashMap<>();

        @Override
        public void create(Rec doc, StringCallback callback) {
            // The key is "local" plus the size before this put, so creates on an empty map give
            // local0, local1 and so on while nothing is removed.
            doc.setKey("local" + rows.size());
            rows.put(doc.getKey(), doc);
            callback.onSuccess(doc.getKey());
        }

        @Override
        public void update(Rec doc, StringCallback callback) {
            rows.put(doc.getKey(), doc);
        }

        @Override
        public void delete(Rec doc, StringCallback callback) {
            rows.remove(doc.getKey());
        }

        @Override
        public void fetchAll(List<String> keys, ListCallback<Rec> callback) {
            // Unknown keys are skipped, so the list can be shorter than keys. The order follows
            // keys, and the callback runs before fetchAll returns.
            List<Rec> found = new ArrayList<>();
            for (String key : keys) {
                if (rows.containsKey(key)) {
                    found.add(rows.get(key));
                }
            }
            callback.onSuccess(found);
        }
    }

    /** The server: logs each call and answers at once, with success or (fail) an IOException. */
    static class Server extends RemoteSource<Rec> {
        /**
         * One string per push call, in the order received: "insert <id> <key>", "update <id>
         * <key>" or "delete <id>".
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        final List<Long> pulledFrom = new CopyOnWriteArrayList<>();
        /**
         * When no page is left, poll gives null and that null is passed to onSuccess.
         */
        final Queue<PullResult<SyncItem<Rec>>> pages = new ConcurrentLinkedQueue<>();
        volatile boolean fail;
        volatile boolean throwOnPull;
        /**
         * The usn that every successful push answer carries; it is 0 until a test sets it.
         */
        volatile long answerUsn;

        @Override
        public void pullChanges(long fromUsn, ResultCallback<PullResult<SyncItem<Rec>>, Throwable> callback) {
            // Logged before the throw and fail checks, so a pull that throws or fails still shows
            // its fromUsn.
            pulledFrom.add(fromUsn);
            if (throwOnPull) {
                throwOnPull = false;
                throw new IllegalStateException("no request built");
            }
            if (fail) {
                callback.onError(new IOException("down"));
            } else {
                callback.onSuccess(pages.poll());
            }
        }

        @Override
        public void insertRecord(String itemId, Rec data, ResultCallback<InsertResult, Throwable> callback) {
            calls.add("insert " + itemId + " " + data.getKey());
            if (fail) {
                callback.onError(new IOException("down"));
            } else {
                // The answer echoes itemId and the record and adds answerUsn.
                callback.onSuccess(new InsertResult<>(itemId, answerUsn, data));
            }
        }

        @Override
        public void deleteRecord(String remoteId, ResultCallback<AckResult, Throwable> callback) {
            calls.add("delete " + remoteId);
            if (fail) {
                callback.onError(new IOException("down"));
            } else {
                callback.onSuccess(new AckResult(answerUsn));
            }
        }

        @Override
        public void updateRecord(String remoteId, Rec data, ResultCallback<UpdateResult, Throwable> callback) {
            calls.add("update " + remoteId + " " + data.getKey());
            if (fail) {
                callback.onError(new IOException("down"));
            } else {
                callback.onSuccess(new UpdateResult<>(remoteId, answerUsn, data));
            }
        }
    }
}
