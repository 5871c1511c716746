package app.cache.image;

/**
 * A callback for clicked links.
 */
public interface LinkClickListener {
    /**
     * Called when a link has been clicked.
     *
     * @param url the link that has been clicked.
     */
    void onLinkClicked(String url);
}
