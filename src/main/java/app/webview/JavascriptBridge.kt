package app.webview

/** An object added to a web view as a JavaScript interface. */
interface JavascriptBridge
