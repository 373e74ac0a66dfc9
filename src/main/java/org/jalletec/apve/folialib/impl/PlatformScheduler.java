/*
 * Marker interface that inherits every ServerImplementation method and declares none itself.
 */
package org.jalletec.apve.folialib.impl;

public interface PlatformScheduler extends ServerImplementation {
}
