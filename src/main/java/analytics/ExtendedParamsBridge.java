/*
 * Widens ParamsBridge without adding any methods of its own.
 */
package analytics;

public interface ExtendedParamsBridge extends ParamsBridge {
}
