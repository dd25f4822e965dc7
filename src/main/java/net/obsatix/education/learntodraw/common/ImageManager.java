/*
 * A public final class with no members and no behavior.
 */
package net.obsatix.education.learntodraw.common;

public final class ImageManager {
}
