package exo.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * The async is started in the fragment's scope, not in this coroutineScope.
 */
suspend fun PlaybackIviFragment.getPlayback(itemId: Int) : Unit = coroutineScope {
    // The load runs in the fragment's own scope
    val load = this@getPlayback.async(Dispatchers.IO) {LoadItemsContinuation(this@getPlayback, itemId, null).invokeSuspend(Unit)}
    withContext(Dispatchers.Main) {
        // await rethrows a failed load, so playLoadedStream then never runs.
        load.await()
        playLoadedStream()
    }
}
