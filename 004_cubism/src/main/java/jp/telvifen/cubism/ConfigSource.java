package jp.telvifen.cubism;

/**
 * Marks a class whose static fields hold the program's settings.
 */
public interface ConfigSource {
}
