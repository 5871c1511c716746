/*
 * One suspending call: the caller resumes only after the implementation returns.
 */
package app.cache.image

/**
 * Sends a named event with its data to a page as script.
 */
interface ScriptExecutor {
    suspend fun executeScript(eventName: String, eventData: String)
}
