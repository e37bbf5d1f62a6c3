/*
 * Builds Pools.Pool wrappers whose acquire takes an idle instance from a size-capped pool or, when
 * none is left, makes a new one with a Factory. On release a Resetter cleans the instance before
 * it goes back, so lists from the list pool come out empty, while Poolable objects go back
 * unreset. For Poolable instances the wrapper also sets the StateVerifier recycled flag: false on
 * acquire, true on release.
 */
package com.bumptech.glide.util.pool;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool() {
        // Twenty is only the most idle lists kept for reuse; more can be acquired at once, and the
        // extra ones are created fresh.
        final int MAX_POOL_SIZE = 20;
        return createListPool(MAX_POOL_SIZE);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(final int size) {
        // size caps how many idle lists are retained; clear() on release keeps a later acquirer
        // from seeing the previous user's elements.
        return createFactoryPool(new Pools.SynchronizedPool<List<T>>(size), new Factory<List<T>>() {
            @NonNull
            public List<T> newList() {
                return new ArrayList<T>();
            }

            @NonNull
            @Override
            public List<T> create() {
                return newList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> list) {
                list.clear();
            }
        });
    }

    /**
     * Creates a synchronized pool of {@link Poolable} objects that are not reset on release.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        return createPoolWithNoOpResetter(new Pools.SynchronizedPool<T>(size), factory);
    }

    @NonNull
    private static <T extends Poolable> Pools.Pool<T> createPoolWithNoOpResetter(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return createFactoryPool(pool, factory, FactoryPools.<T>noOpResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> createFactoryPool(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> noOpResetter() {
        // The cast is unchecked, yet one shared instance can serve every T because reset never
        // reads its argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    /**
     * FactoryPool sets this verifier's recycled flag to false on each acquire and to true on each
     * release.
     */
    public interface Poolable {
        /**
         * Returns the {@link StateVerifier} that tracks whether this object is currently recycled.
         */
        @NonNull
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(@NonNull T resource);
    }

    public interface Factory<T> {
        T create();
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;

        private final Resetter<T> resetter;

        private final Pools.Pool<T> pool;

        FactoryPool(
                @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null from the wrapped pool means no idle instance is available, so the factory
            // builds one instead.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // Verbose logging of each creation shows how often the pool runs dry.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) result).getStateVerifier().setRecycled(false /*isRecycled*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The flag and the reset are applied before the hand-back, even when the wrapped pool
            // refuses it; with the support-library pools a full pool makes release return false
            // and the instance is dropped.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) instance)
                        .getStateVerifier()
                        .setRecycled(true /*isRecycled*/);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }


}
