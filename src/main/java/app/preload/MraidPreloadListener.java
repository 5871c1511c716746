/*
 * Empty interface; implementers take on its type and no methods.
 */
package app.preload;

public interface MraidPreloadListener {

}
