/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: the scene's root.
 */
package javax.microedition.m3g;

public class World extends Group {
}
