/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.entity;

/** The type entities are handed to modifier listeners as. */
public interface IEntity {
}
