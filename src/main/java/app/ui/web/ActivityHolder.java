/*
 * Static slots from which those screens read their presenters; both are null until assigned.
 */
package app.ui.web;

/**
 * Hands their presenters to the no-offers and required information screens; set before each starts.
 */
public final class ActivityHolder {
    public static NoOffersPresenter noOffers;

    public static RequiredInfoPresenterFactory requiredInfo;
}
