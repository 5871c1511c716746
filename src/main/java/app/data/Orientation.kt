/*
 * Declaration order fixes the ordinals: PORTRAIT 0, LANDSCAPE 1, ANY 2.
 */
package app.data

/**
 * Orientations an ad can ask the offer viewer for.
 */
enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
    ANY,
}
