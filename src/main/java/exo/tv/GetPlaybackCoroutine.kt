package exo.tv

import kotlinx.coroutines.ak
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * The async is started in the fragment's scope, not in this coroutineScope.
 */
suspend fun PlaybackIviFragment.getPlayback(page: Int) : Unit = coroutineScope {
    // The load runs in the fragment's own scope
    val def = this@getPlayback.async(ak.c()) {LoadItemsContinuation(page, this@getPlayback)}
    withContext(ak.b()) {
        // await rethrows a failed load, so refreshItems then never runs.
        def.await()
        refreshItems()
    }
}
