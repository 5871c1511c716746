package app.cache.image;

/**
 * Declares no members. CacheJournal implements it only as a type.
 */
public interface JournalTarget {}
