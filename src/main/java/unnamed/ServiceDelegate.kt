package unnamed

/** The media service's delegate, handed to MusicService by MusicServiceInjector2; no caller reads a member of it. */
class ServiceDelegate
