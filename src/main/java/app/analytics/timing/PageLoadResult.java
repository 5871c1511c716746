package app.analytics.timing;

/**
 * API to interact with recording the user experience of a page.
 */
public interface PageLoadResult {
    void finish(LoadReason reason);

    void setForeground(boolean isForeground);

    void report();

    /**
     * The value string is what finish stores under the "reason" key.
     */
    enum LoadReason {
        LOADED("loaded"),
        TIMED_OUT("timed_out");

        public final String value;

        LoadReason(String value) {
            this.value = value;
        }
    }
}
