package jp.lanlanex.util;

/**
 * The base of the framework's static utility classes.
 */
public class BaseUtil {
}
