package app.presentation.controller;

/**
 * Delegate handed to the presentation controller.
 */
public interface PresentationDelegate {
}
