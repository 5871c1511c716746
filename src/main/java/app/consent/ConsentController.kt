package app.consent

import app.control.JsEngine

/**
 * Passes the user's consent to the script's ConsentController.
 */
class ConsentController(val jsEngine: JsEngine)
