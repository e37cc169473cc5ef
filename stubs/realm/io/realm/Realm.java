// Stand-in for Realm's io.realm.Realm: in-memory store, since Realm's native core cannot load on a desktop JVM.
package io.realm;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One open handle on the store of a configuration. Every instance of the same configuration sees
 * the same data. Writes take effect at once; a failed transaction is not rolled back.
 */
public final class Realm {
    private static final String TAG = "Realm";
    private static RealmConfiguration defaultConfiguration;
    /** One worker runs the asynchronous transactions in the order they were asked for. */
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration configuration;
    private volatile boolean closed;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Prepares the library and sets a default configuration, as Realm.init does. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** Opens a new instance on the default configuration's store; the caller closes it. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    MemoryStore store() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        return configuration.store;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        store();
        return new RealmQuery<>(this, clazz);
    }

    /** Starts a write; it waits while another instance of the store is writing. */
    public void beginTransaction() {
        store().writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        store();
        endTransaction();
    }

    private void endTransaction() {
        if (inTransaction) {
            inTransaction = false;
            configuration.store.writeLock.unlock();
        }
    }

    /** Runs the transaction on this thread inside a write; an exception ends the write and is rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            endTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Runs the transaction on the worker thread with an instance of its own, closed afterwards. A
     * failure is logged and dropped, since no error callback was given.
     */
    public void executeTransactionAsync(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        store();
        RealmConfiguration config = configuration;
        ASYNC.execute(() -> {
            Realm background = new Realm(config);
            try {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                Log.e(TAG, "Async transaction failed", e);
            } finally {
                background.close();
            }
        });
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        return store().copyIn(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        MemoryStore store = store();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store.copyIn(object, false, new IdentityHashMap<>()));
        }
        return stored;
    }

    /** Stores the object, updating the row with the same @PrimaryKey value when there is one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        return store().copyIn(object, true, new IdentityHashMap<>());
    }

    /** A detached deep copy of a managed object: edits to it do not reach the store. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        if (MemoryStore.ownerOf(realmObject) == null) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return store().copyOut(realmObject, new IdentityHashMap<>());
    }

    public boolean isClosed() {
        return closed;
    }

    /** Closes this instance; an open write ends with it. The store and other instances stay open. */
    public void close() {
        endTransaction();
        closed = true;
    }
}
