package com.tordevan.common.util.base;

import org.apache.commons.lang.StringUtils;

/**
 * commons-lang的StringUtils，以项目的名字使用。
 */
public class StringUtilsExtend extends StringUtils {

}
