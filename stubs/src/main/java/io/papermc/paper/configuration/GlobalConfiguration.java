// Stand-in for Paper's global configuration class, which tells FoliaLib that this server is Paper.
package io.papermc.paper.configuration;

public final class GlobalConfiguration {}
