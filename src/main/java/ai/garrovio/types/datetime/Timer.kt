package ai.garrovio.types.datetime

/**
 * A time budget of [durationMillis] milliseconds, counted from the latest [start].
 */
class Timer(private val durationMillis: Long) {
    private var startedAt: Long? = null

    fun start() {
        startedAt = System.nanoTime()
    }

    /**
     * True once the budget has elapsed since the latest start; false before any start.
     */
    val isFinished: Boolean
        get() = startedAt?.let { (System.nanoTime() - it) / 1_000_000 >= durationMillis } ?: false
}
