package app.util.pool

/**
 * A last-in-first-out stack that is not thread safe, and concurrent acquire or release calls can
 * corrupt the count.
 */
open class ObjectPool<T : Any>(
    maxPoolSize: Int,
) {
    private val pool: Array<Any?>
    private var count: Int

    init {
        // A zero-size pool could never hold an instance, so construction fails fast instead.
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        this.pool = arrayOfNulls<Any>(maxPoolSize)
        this.count = 0
    }

    constructor() : this(DEFAULT_MAX_POOL_SIZE)

    open fun acquire(): T? {
        var instance: T? = null
        if (count > 0) {
            // Takes the slot most recently filled, and nulling it keeps the pool from holding a
            // reference after handing the instance out.
            count--
            instance = pool[count] as T
            pool[count] = null
        }
        return instance
    }

    open fun release(instance: T) {
        // When the pool is full the instance is dropped silently, and only releaseUnique reports
        // that with false.
        if (count < pool.size) {
            pool[count] = instance
            count++
        }
    }

    /**
     * Releases the given element into the pool and throws [IllegalStateException] if
     * the given value is already in the pool.
     *
     * @return true if it is put into the pool, false if it is not put into the pool
     * because it doesn't have any space.
     */
    open fun releaseUnique(instance: T): Boolean {
        // The identity scan is linear in count, so it costs up to 256 comparisons at the default
        // size.
        for (i in 0..<count) {
            check(pool[i] !== instance) { "Already in the pool!" }
        }
        if (count < pool.size) {
            pool[count] = instance
            count++
            return true
        }
        return false
    }

    companion object {
        const val DEFAULT_MAX_POOL_SIZE: Int = 256
    }
}
