package unnamed

/** The service binding AppModule hands out; its users call nothing on it yet. */
interface BoundService

class BoundServiceImpl : BoundService
