/*
 * Holds the free-mode export constants: two page links taken from AppConfig, and the pixel limit
 * of 1280 × 720 = 921600 with its text label.
 */
package jp.telvifen.cubism;

/**
 * What the free mode limits in export, and the pages that lift the limits.
 */
public class ExportLimits {
	public static final String purchaseUrl = AppConfig.websiteUrl;
	public static final String guideUrl = AppConfig.helpUrl;
	/** The most pixels a frame of an exported movie may have in free mode. */
	public static final int MAX_PIXELS = 1280 * 720;
	public static final String MAX_PIXELS_LABEL = "1280x720";
}
