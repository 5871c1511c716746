package app.data

/**
 * One detail the user must give before the ad shows.
 */
class RequiredInformation(val name: String, val title: String)
