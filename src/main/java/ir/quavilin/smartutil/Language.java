package ir.quavilin.smartutil;

/**
 * This {@link Language} is used for different languages .
 */
public enum Language {
    /**
     * NONE has a null lang, so callers must not dereference it.
     */
    PERSIAN ("FA"), ENGLISH("EN"), NONE(null);

    /**
     * Language representation
     */
    public String lang;

    /**
     * Constructor
     *
     * @param name Language code
     */
    private Language(String name) {
        this.lang = name;
    }
}
