package ai.garrovio.types.connectors

/**
 * A database connection, given by the host.
 */
interface Connection {
    /**
     * Whether tables of this connection are addressed with a catalog (database) name.
     */
    fun requiresCatalog(): Boolean
}
