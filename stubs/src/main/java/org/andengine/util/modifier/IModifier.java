/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.util.modifier;

/** The type a modifier is handed to its listeners as. */
public interface IModifier<T> {
}
