package app.parameters

/**
 * Names the group of parameters a request asks for, such as "inventoryCheck".
 */
class ParameterGroup(val name: String)
