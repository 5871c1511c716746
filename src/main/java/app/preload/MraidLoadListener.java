/*
 * Declares no methods, so implementing it adds only the type.
 */
package app.preload;

public interface MraidLoadListener {

}
