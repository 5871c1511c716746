/*
 * Java entry points for a cache journal. Each method moves its work onto the IO dispatcher with
 * withContext and runs a Kotlin extension function from another file, handing it this instance.
 * Kotlin calls these methods as suspend functions and supplies the continuation. Writing and
 * clearing give a Boolean, and reading gives the JSONObject.
 */
package app.cache.image;

import android.content.Context;

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

/**
 * Each journal operation runs through withContext on its own continuation. That continuation
 * receives this instance, together with journalName and the error controller.
 */
public final class CacheJournal implements JournalTarget {

    /**
     * Public so the extension functions in the other files can read them.
     */
    public final ClientErrorControllerIf clientErrorController;
    public final String journalName;

    public CacheJournal(String journalName, ClientErrorControllerIf clientErrorController) {
        this.journalName = journalName;
        this.clientErrorController = clientErrorController;
    }

    public Object clearJournal(Context context, Continuation<? super Boolean> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> DeleteCacheJournalContinuationKt.deleteCacheJournal(this, context, c), continuation);
    }

    /**
     * Gives true when the entry replaced the journal's content, and false when the write failed
     * with an IOException.
     */
    public Object writeJournal(Context context, String entry, Continuation<? super Boolean> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> AppendEntryContinuationKt.writeCacheJournal(this, context, entry, c), continuation);
    }

    /**
     * May return the suspend marker instead of the JSONObject when the work does not finish at
     * once.
     */
    public Object readJournal(Context context, Continuation<? super JSONObject> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> ReadJournalContinuationKt.readCacheJournal(this, context, c), continuation);
    }
}
