package unnamed

/** The file source the library view model is handed. */
interface FileRepository
