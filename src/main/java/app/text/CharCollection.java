/*
 * Marker interface joining a raw Collection with Kotlin's mapped-collection marker.
 */
package app.text;

import java.util.Collection;

public interface CharCollection extends Collection, kotlin.jvm.internal.markers.KMappedMarker {
}
