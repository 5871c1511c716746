/*
 * Declares no members. ImageCache implements it, so it serves only as a type.
 */
package app.cache.image;

public interface ImageCacheIf {
}
