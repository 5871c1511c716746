package app.cache.image;

/**
 * Declares no members. ErrorJournal implements it only as a type.
 */
public interface JournalTarget {}
