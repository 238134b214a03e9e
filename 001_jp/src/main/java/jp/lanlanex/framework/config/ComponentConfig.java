package jp.lanlanex.framework.config;

/**
 * Settings for a component, handed to UtGui.setupComponent.
 */
public class ComponentConfig {
}
