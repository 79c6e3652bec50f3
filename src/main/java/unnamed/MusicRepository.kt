package unnamed

/** The app's music repository; SetupViewModel only holds it and calls none of its members. */
interface MusicRepository
