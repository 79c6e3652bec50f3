package unnamed

/** An online music service an account can be signed in to. */
enum class ServiceType {
    GOOGLE_DRIVE,
    NETEASE,
    QQ_MUSIC,
    NAVIDROME,
    JELLYFIN
}
