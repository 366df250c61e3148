package at.ivb.scout.webservice

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    /**
     * Double-checked locking: the volatile read avoids locking once built, the re-check under the
     * lock runs creator at most once, and creator is then released.
     */
    fun getInstance(arg: A): T {
        (instance)?.also { it -> return it }
        return synchronized(this) {
            var instance1 = instance
            if (instance1 == null) {
                instance1 = creator!!(arg)
                instance = instance1
                creator = null
            }
            instance1!!
        }
    }
}
