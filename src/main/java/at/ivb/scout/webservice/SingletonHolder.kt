/*
 * Creates one instance lazily with double-checked locking. The first caller's argument builds it,
 * later arguments are ignored, and the creator is then dropped.
 */
package at.ivb.scout.webservice

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        (instance)?.also { it -> return it }
        return synchronized(this) {
            var current = instance
            if (current == null) {
                current = creator!!(arg)
                instance = current
                creator = null
            }
            current!!
        }
    }
}
