package app.presentation.controller;

/**
 * Marker interface for custom event controllers.
 */
public interface CustomEventController {}
