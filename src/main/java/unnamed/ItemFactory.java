package unnamed;

public abstract class ItemFactory {

    /**
     * Factory method that chooses the item implementation from the settings configuration.
     *
     * @param settings Source of the configuration.
     * @param user Value passed to the created item.
     * @return Item tied to the settings configuration.
     */
    public static final Item createItem(AppSettings settings,
            String user) {

        // Both branches pass the same user and configuration. Only the remote flag chooses the
        // class.
        if (!settings.getConfiguration().isRemote()) {
            return new Item(user, settings.getConfiguration());
        } else {
            return new RemoteItem(user, settings.getConfiguration());
        }
    }
}
