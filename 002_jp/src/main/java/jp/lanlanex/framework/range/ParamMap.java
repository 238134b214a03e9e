package jp.lanlanex.framework.range;

import java.util.HashMap;

import jp.lanlanex.framework.ID;

/**
 * Parameter values by parameter id, handed to an export.
 */
public class ParamMap extends HashMap<ID.Param,Float> {
}
