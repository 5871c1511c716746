package app.initialization;

/**
 * What initialization is run for; the script's endpoint and OM SDK calls are handed on to it.
 */
public interface InitData {
}
