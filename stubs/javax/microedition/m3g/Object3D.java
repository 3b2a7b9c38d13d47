/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves; only what the
 * game calls.
 */
package javax.microedition.m3g;

public abstract class Object3D {
}
