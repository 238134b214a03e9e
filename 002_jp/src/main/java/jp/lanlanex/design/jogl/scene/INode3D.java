package jp.lanlanex.design.jogl.scene;

/**
 * A node of a 3D scene.
 */
public interface INode3D {
}
