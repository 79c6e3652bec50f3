package unnamed

/** The base TypeParameterRenderer (a copy of kotlin's TypeParameterReference renderer) extends. */
abstract class RendererBase
