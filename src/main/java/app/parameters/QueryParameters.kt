/*
 * Wraps another collector and tags its parameters with the group name.
 */
package app.parameters

import com.hyprmx.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * The parameters of [parameterCollector] tagged with the group they are sent for.
 */
class QueryParameters(
    private val parameterCollector: ParameterCollectorIf,
    private val parameterGroup: ParameterGroup
) : ParameterCollectorIf {
    /**
     * put adds parameter_group to the object the wrapped collector returned and returns that
     * object, replacing any earlier value.
     */
    override suspend fun getParameters(): JSONObject =
        parameterCollector.getParameters().put("parameter_group", parameterGroup.name)
}
