/*
 * Error categories, each with a human-readable message. toString returns the message instead of
 * the constant name, so string concatenation and logging show the message text.
 */
package app.cache.image;

public enum ErrorType {

    HYPRErrorTypeFailureToLoad("Could not load from the API"),

    HYPRErrorTypeFailureToLoadImage("Could not load image from the specified URL"),

    HYPRErrorTypeVastCachingAssetError("Error while caching VAST asset"),

    HYPRErrorTypeVastPlayerError("Error occurred while playing a VAST video"),

    HYPRErrorTypeUnspecified("Unspecified Error Type"),

    HYPRErrorTypeSDKInternalError("SDK Internal Error"),

    HYPRErrorTypePostOfferQuestionsNotSupported("Post Ad Questions are not supported by the Android SDK"),

    HYPRErrorTypeJSONParsingFailure("There was an error parsing the JSON object"),

    HYPRErrorTypeWebTrafficEmptyResponse("WebTraffic offer contents JSON String returned empty"),

    HYPRErrorTypeShouldNeverHappen("This should NEVER happen."),

    HYPRErrorTypeJsonValidation("JSON validation error."),

    HYPRErrorCollectionTypeJavaScriptEvaluation("Error while evaluating shared javascript."),

    HYPRErrorAdDisplay("Error while viewing an offer."),

    HYPRErrorExitingAd("Ad was exited unintentionally."),

    HYPRErrorTypeCacheJournal("There was an error with the cache journal"),

    HYPRErrorInvalidEndpoint("Invalid endpoint send from server."),

    HYPRErrorInvalidURL("An error occurred while converting an String to a URL");

    /**
     * Fixed for each constant. Because toString returns it, name() is needed to get the
     * identifier, and valueOf cannot parse the message back into a constant.
     */
    public final String message;

    ErrorType(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return this.message;
    }

}
